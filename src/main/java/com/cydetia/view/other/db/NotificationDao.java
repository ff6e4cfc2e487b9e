/*
 * Keeps notifications in a local SQLite table, one row per notificationID, tagged with the person
 * and community they belong to and a read flag. insertToNotification stores a batch for one person
 * in a single transaction. The count queries filter by the person id read from DJCacheUtil and by
 * a community, optionally narrowed by source type and source id.
 */
package com.cydetia.view.other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知表：按人员和社区保存的通知
 */
public class NotificationDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "notification.db";
	private static final String TABLE = "notification";

	public NotificationDao(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// notificationID is the primary key, which is what lets CONFLICT_REPLACE in
		// insertToNotification overwrite an existing row; isRead 0 marks unread.
		db.execSQL("CREATE TABLE " + TABLE + " (notificationID TEXT PRIMARY KEY, personID TEXT, communityID TEXT, "
				+ "sourceType TEXT, sourceID TEXT, noticeType INTEGER, isRead INTEGER, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 当前人员在社区的未读数；sourceType、sourceID为空时不限
	 */
	public Integer findUnReadCountBySourceType(String communityID, String sourceType, String sourceID) {
		StringBuilder where = new StringBuilder("personID = ? AND communityID = ? AND isRead = 0");
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(DJCacheUtil.readPersonID()));
		// String.valueOf turns a null communityID into the text null, which is bound as that text
		// rather than as SQL NULL.
		args.add(String.valueOf(communityID));
		if (StringUtil.isNotEmpty(sourceType)) {
			where.append(" AND sourceType = ?");
			args.add(sourceType);
		}
		if (StringUtil.isNotEmpty(sourceID)) {
			where.append(" AND sourceID = ?");
			args.add(sourceID);
		}
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + where,
				args.toArray(new String[0]));
		try {
			// COUNT(*) always yields exactly one row, so moveToFirst lands on it even when nothing
			// matches and the result is 0.
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	/**
	 * 当前人员在社区的未读数
	 */
	public int findUnReadCount(String communityID) {
		return findUnReadCountBySourceType(communityID, "", "");
	}

	/**
	 * 保存人员的通知（同ID覆盖）
	 */
	public boolean insertToNotification(String personID, List<NotificationBean> notifications) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (NotificationBean bean : notifications) {
				ContentValues values = new ContentValues();
				values.put("notificationID", bean.notificationID);
				// The personID argument is stored for every row, not the bean's own personID.
				values.put("personID", personID);
				values.put("communityID", bean.communityID);
				values.put("sourceType", bean.sourceType);
				values.put("sourceID", bean.sourceID);
				values.put("noticeType", bean.noticeType);
				values.put("isRead", bean.isRead);
				values.put("json", bean.getNotificationJson());
				if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
					// Returning here skips setTransactionSuccessful, so endTransaction in finally
					// rolls back every row already written in this call.
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}
}
