/*
 * Turns feed content into styled text for TextViews. Feed bodies arrive as JSON parsed into
 * FeedContent, whose content string holds placeholders such as {link0}, {at1} or {topic2}. getLink
 * indexes the link, at, topic and others arrays by those keys. From there the code either rebuilds
 * the text with coloured click spans (getSpannableString) or returns it as plain text with titles
 * filled in (getText). A second pass swaps bracketed face codes for face icons chosen by the
 * locale's country. The other helpers draw a person, group or tag name into a TextView bitmap and
 * lay it over a bracketed key as an ImageSpan, while NoLineClickSpan supplies shared click styling
 * and the feed-read step run before navigation.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.FeedContent;
import com.cydetia.view.feed.model.ScopeModel;
import com.cydetia.view.feed.service.FeedActionService;
import com.cydetia.view.feed.ui.TopicActivity;
import com.cydetia.view.feed.util.Expression;
import com.cydetia.view.feed.view.BaseFeedOnClickListener;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.model.LinkMap;
import com.drarenor.dh.M2ET.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableUtil {

	/**
	 * Matches "{", any run of the words at, link or topic, any digits and "}", so "{at3}", "{12}"
	 * and "{}" all match. Only keys stored by getLink resolve to a LinkMap; the rest are kept as
	 * literal text.
	 */
	public static Pattern	placeholderPattern		= Pattern.compile("\\{(at|link|topic)*(\\d)*\\}");
	/**
	 * Non-greedy, so "[a][b]" yields "[a]" and "[b]" rather than one match spanning both.
	 */
	public static Pattern	bracketPattern	= Pattern.compile("\\[(.*?)\\]");

	/**
	 * Returns the JSON title field rather than its content. Text that fails to parse comes back
	 * unchanged, and empty input gives null.
	 */
	public static String getSummary(String summary) {
		if (StringUtil.isEmpty(summary))
			return null;
		Gson gson = new Gson();
		FeedContent feedContent;
		try {
			feedContent = gson.fromJson(summary, FeedContent.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			return summary;
		}

		if (feedContent != null)
			return feedContent.title;
		return null;
	}

	/**
	 * @param summary   JSON格式的内容
	 */
	public static SpannableStringBuilder getSpannableString(final Context mContext, final MFeed feed, String summary,
			final String groupID, final boolean isClick) {
		return getSpannableString(mContext, feed, summary, null, groupID, isClick, "");
	}

	/**
	 * @param summary   JSON格式的内容
	 */
	public static SpannableStringBuilder getSpannableString(final Context context, final MFeed feed,
			String summary, String feedID, String groupID, boolean isClick) {
		return getSpannableString(context, feed, summary, feedID, groupID, isClick, "");
	}

	/**
	 * Keys use the element's position in the array, so skipped null entries still use up an index:
	 * links [A, null, B] with type "link" give "{link0}" and "{link2}". The others array uses an
	 * empty type, giving keys like "{0}". A later call with the same key overwrites the earlier
	 * entry.
	 */
	public static void getLink(HashMap<String, LinkMap> map, String type, LinkMap[] links) {
		if (links == null) {
			return;
		}
		for (int i = 0; i < links.length; i++) {
			LinkMap link = links[i];

			if (link == null || link.key == null) {
				continue;
			}

			map.put("{" + type + i + "}", link);
		}
	}

	/**
	 * Parses the JSON, then walks the content one placeholder at a time. Text before each match is
	 * copied. The match becomes its LinkMap title with a click span, is dropped for others, or is
	 * copied literally when unknown. Unparseable input comes back as plain text without spans, and
	 * a null parse result or empty content gives an empty builder.
	 */
	public static SpannableStringBuilder getSpannableString(final Context mContext, final MFeed feed, String summary,
			final String feedID, final String groupID, final boolean isClick, final String strPattern) {
		if (StringUtil.isEmpty(summary)) {
			return new SpannableStringBuilder("");
		}
		Gson gson = new Gson();
		FeedContent feedContent;
		try {
			feedContent = gson.fromJson(summary, FeedContent.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			return new SpannableStringBuilder(summary);
		}

		if (feedContent != null) {
			summary = feedContent.content;
		}
		else {
			summary = null;
		}
		if (StringUtil.isEmpty(summary)) {
			return new SpannableStringBuilder("");
		}

		// Vertical offset in pixels used in setBounds below, so the link icon and face icons are
		// drawn this far lower than their normal position.
		int distanceTop = PhoneUtil.dip2px(mContext, 5);
		HashMap<String, LinkMap> objMap = new HashMap<String, LinkMap>();
		getLink(objMap, "link", feedContent.link);
		getLink(objMap, "at", feedContent.at);
		getLink(objMap, "topic", feedContent.topic);
		// Others get an empty type, so their keys like "{0}" carry no prefix and fall to objType 4
		// below.
		getLink(objMap, "", feedContent.others);

		Matcher matcher = placeholderPattern.matcher(summary);
		SpannableStringBuilder sb = new SpannableStringBuilder();

		boolean findFlag = matcher.find();
		if (findFlag) {
			// Example: content "Hi {at0}!" with at[0] key "@x". "Hi " is appended, then "@x" with
			// a span over 3..5. The tail becomes "!", no further match exists, so "!" is appended
			// and the loop ends.
			while (findFlag) {
				String key = matcher.group();
				LinkMap obj = objMap.get(key);
				final int start = matcher.start();
				if (start != 0) {
					sb.append(summary.substring(0, start));
				}
				if (obj != null) {
					int objType;
					// The type is chosen by key prefix only. Keys from the others array have no
					// prefix and become 4.
					if (key.startsWith("{link")) {
						objType = 1;
					}
					else if (key.startsWith("{at")) {
						objType = 2;
					}
					else if (key.startsWith("{topic")) {
						objType = 3;
					}
					else {
						objType = 4;
					}

					final String title = obj.key;
					final String value = obj.value;
					final int type = objType;

					// 其他类型的占位符直接丢弃
					if (4 != type) {
						int bstart = sb.length();
						// 每次append完，都要去获取，因为字符串的长度时时刻刻都在变
						sb.append(title);
						switch (type) {
							case 1:
								sb.setSpan(new NoLineClickSpan(mContext, feed) {
									@Override
									public void processHyperLinkClick() {
										// Runs the shared feed-read step first, then opens the web
										// page for the link's value, tagging the click source.
										super.processHyperLinkClick();
										Intent intent = new Intent(mContext, WebActivity.class);
										intent.putExtra("web_url", value);
										intent.putExtra("sourceID", feedID);
										// 添加点击来源
										intent.putExtra("sourceType", "1");

										mContext.startActivity(intent);

									}
								}, bstart, bstart + title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								// The icon is scaled to 21/34 of its intrinsic size and shifted
								// down by distanceTop. Its ImageSpan covers the same range as the
								// title, so the title is drawn as this icon while the click span
								// keeps it tappable.
								Drawable drawable = mContext.getResources().getDrawable(R.drawable.web_link);
								drawable.setBounds(0, distanceTop, drawable.getIntrinsicWidth() * 21 / 34,
										drawable.getIntrinsicHeight() * 21 / 34 + distanceTop);
								ImageSpan iconSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
								sb.setSpan(iconSpan, bstart, bstart + title.length(),
										Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								break;
							case 2:
								sb.setSpan(
										new NoLineClickSpan(mContext, feed) {
											@Override
											public void processHyperLinkClick() {
												// When the visitor check returns true, the click
												// does nothing, not even the feed-read step.
												boolean filter = VisitorCommunityUtil.isVisitorNeedAccess(mContext);
												if (filter) {
													return;
												}
												super.processHyperLinkClick();
												Intent intent = new Intent(mContext, PersonActivity.class);
												intent.putExtra("personID", value);
												// Passes the title minus its first character as
												// pName.
												if (!StringUtil.isEmpty(title) && title.length() > 0) {
													intent.putExtra("pName", title.substring(1));
												}
												mContext.startActivity(intent);
											}
										},
										bstart,
										bstart + title.length(),
										Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								break;
							case 3:
								sb.setSpan(new NoLineClickSpan(mContext, feed) {
									@Override
									public void processHyperLinkClick() {
										// When isClick is false, the topic keeps its colour but a
										// click does nothing at all.
										if (isClick) {
											super.processHyperLinkClick();
											Intent intent = new Intent(mContext, TopicActivity.class);
											intent.putExtra("topicID", value);
											intent.putExtra("topicTitle", title);
											if (!StringUtil.isEmpty(groupID)) {
												intent.putExtra("groupID", groupID);
											}
											mContext.startActivity(intent);
										}
									}
								}, bstart, bstart + title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								break;
							default:
								break;
						}
					}
				}
				else {
					// Matched keys with no map entry, such as "{}" or "{link9}" when link has
					// fewer items, are kept verbatim.
					sb.append(key);
				}
				// Offsets from the matcher are relative to the current tail, not the original
				// content, so the tail is cut after the match and a fresh matcher is built.
				summary = summary.substring(start + key.length());
				matcher = placeholderPattern.matcher(summary);
				findFlag = matcher.find();
				// The remaining tail is appended only after the last match. If the very first find
				// fails, the outer else appends the whole content instead.
				if (!findFlag) {
					sb.append(summary);
				}
			}
		}
		else {
			sb.append(summary);
		}

		// Face codes are searched in the built text, so titles inserted above can also become face
		// icons. CN and TW each have their own list, and every other country uses the _en list.
		matcher = bracketPattern.matcher(sb.toString());
		List<String> faceList;
		if (mContext.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			faceList = Expression.getFaceList();
		}
		else if (mContext.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			faceList = Expression.getFaceList_tw();
		}
		else {
			faceList = Expression.getFaceList_en();
		}
		String str;
		// find(index) resets the matcher and resumes just past the previous bracket pair, whether
		// or not it was a known face.
		for (int index = 0; matcher.find(index); index = matcher.start() + str.length()) {
			str = matcher.group();
			if (faceList.contains(str)) {
				int faceStart = matcher.start();
				// The icon is picked by the face's position in the list, taken modulo
				// faceIcons.length so a longer list still gives a valid index. It is drawn at a
				// third of its intrinsic size.
				Drawable drawable = mContext.getResources().getDrawable(
						Expression.faceIcons[faceList.indexOf(str) % Expression.faceIcons.length]);
				drawable.setBounds(0, distanceTop, drawable.getIntrinsicWidth() / 3, drawable.getIntrinsicHeight() / 3
						+ distanceTop);
				ImageSpan iconSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				sb.setSpan(iconSpan, faceStart, faceStart + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		return sb;
	}

	/**
	 * Plain-text form of the content that keeps leading whitespace.
	 */
	public static String getText(String summary) {
		return getText(summary, false);
	}

	/**
	 * @param summary
	 * @param removeBlankBehind {TRUE} 去除内容前面的换行,空格,TAB,回车符
	 */
	public static String getText(String summary, boolean removeBlankBehind) {
		// Produces plain text: link, at and topic placeholders become their titles, others
		// placeholders are removed, and unknown ones stay. Empty input or empty content yields "".
		if (StringUtil.isEmpty(summary)) {
			return "";
		}
		Gson gson = new Gson();
		FeedContent feedContent;
		try {
			feedContent = gson.fromJson(summary, FeedContent.class);
		}
		catch (Exception e) {
			// If parsing fails and the text has no backslash, it is returned as is. Otherwise
			// every backslash is stripped and parsing is tried once more, returning the stripped
			// text if that also fails.
			if (summary.indexOf("\\") == -1) {
				e.printStackTrace();
				return summary;
			}
			try {
				summary = summary.replaceAll("\\\\", "");
				feedContent = gson.fromJson(summary, FeedContent.class);
			}
			catch (Exception e1) {
				e1.printStackTrace();
				return summary;
			}
		}

		summary = feedContent.content;
		if (StringUtil.isEmpty(summary)) {
			return "";
		}

		// 去除内容前面的换行,空格,TAB,回车符
		if (removeBlankBehind) {
			while (summary.startsWith("\n") //
					|| summary.startsWith(" ") //
					|| summary.startsWith("\t") //
					|| summary.startsWith("\r")) {
				summary = summary.substring(1);
			}
		}

		HashMap<String, LinkMap> objMap = new HashMap<String, LinkMap>();
		getLink(objMap, "link", feedContent.link);
		getLink(objMap, "at", feedContent.at);
		getLink(objMap, "topic", feedContent.topic);
		getLink(objMap, "", feedContent.others);

		Matcher matcher = placeholderPattern.matcher(summary);

		boolean find = matcher.find();
		while (find) {
			String group = matcher.group();
			LinkMap obj = objMap.get(group);
			int start = matcher.start();
			int end = start + group.length();

			if (obj != null) {
				if (group.startsWith("{link") || group.startsWith("{at") || group.startsWith("{topic")) {
					// replace acts on the whole tail from start, so every later copy of the same
					// placeholder is substituted in this step too. The prefix before start stays
					// untouched.
					summary = summary.substring(0, start) + summary.substring(start).replace(group, obj.key);
					end = start + obj.key.length();
				}
				else {
					summary = summary.substring(0, start) + summary.substring(start).replace(group, "");
					end = start;
				}
			}
			// When no entry matched, end stays just past the placeholder, which is left in the
			// text. For "{at0}{9}" with at[0] key "@x" and no others, the result is "@x{9}".
			matcher = placeholderPattern.matcher(summary);
			// Searching resumes after the inserted title so text inside the title is not
			// treated as a placeholder, and where a removed placeholder stood.
			find = matcher.find(end);
		}

		return summary;
	}

	/**
	 * Marks every occurrence of each locale-specific face string with a 20dp square icon; the text
	 * itself is unchanged. offset tracks the absolute position while tempStr is cut after each
	 * hit: in "a[x]b[x]" the face "[x]" gets spans 1..4 and 5..8. Empty input returns null.
	 */
	public static SpannableString getSpannableString(final Context context, String string) {
		if (StringUtil.isEmpty(string)) {
			return null;
		}
		SpannableString sb = new SpannableString(string);
		String[] faceStrs;
		if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			faceStrs = Expression.faceStrs;
		}
		else if (context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			faceStrs = Expression.faceStrs_tw;
		}
		else {
			faceStrs = Expression.faceStrs_en;
		}
		for (int i = 0; i < faceStrs.length; i++) {
			String faceStr = faceStrs[i];
			if (string.contains(faceStr)) {
				int offset = 0;
				String tempStr = string;
				while (true) {
					int idx = tempStr.indexOf(faceStr);
					if (idx == -1) {
						break;
					}

					Drawable drawable = context.getResources().getDrawable(
							Expression.faceIcons[i % Expression.faceIcons.length]);
					int wh = PhoneUtil.dip2px(context, 20);
					drawable.setBounds(0, 0, wh, wh);
					ImageSpan iconSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
					offset = offset + idx;
					sb.setSpan(iconSpan, offset, offset + faceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					tempStr = tempStr.substring(idx + faceStr.length());
					offset = offset + faceStr.length();
				}
			}
		}

		return sb;
	}

	/**
	 * Overlays each key's first occurrence in summary with a bitmap of its ScopeModel name. The
	 * span runs from one character before the key to one after it, which covers the brackets when
	 * keys are written as "[key]". Keys absent from the text are skipped.
	 */
	public static SpannableString getSpannableString(final Context mContext, String summary,
			Map<String, ScopeModel> scopeModels) {
		SpannableString sb = new SpannableString(summary);

		for (Map.Entry<String, ScopeModel> entry : scopeModels.entrySet()) {
			String key = entry.getKey();
			ScopeModel value = entry.getValue();
			if (summary.contains(key)) {
				int index = summary.indexOf(key);
				if (index != -1) {

					// Person Span
					TextView view = new TextView(mContext);
					view.setText(value.getName());
					view.setTextColor(Color.BLACK);
					view.setBackgroundResource(R.drawable.select_person_normal);
					view.setTextSize(14F);

					// The TextView is turned into a bitmap by ViewUtil, and that image is drawn in
					// place of the bracketed key.
					Bitmap bitmap = ViewUtil.convertViewToBitmap(view);
					ImageSpan span = new ImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE);
					sb.setSpan(span, index - 1, index + key.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return sb;
	}

	/**
	 * Builds the text as "[k1][k2]…" in the map's iteration order, then applies the same name
	 * overlays. For keys "a" and "b" the text is "[a][b]" and the spans cover 0..3 and 3..6.
	 */
	public static SpannableStringBuilder getSpannableString(final Context mContext,
			Map<String, ScopeModel> scopeModels) {
		StringBuilder sbb = new StringBuilder();
		for (Map.Entry<String, ScopeModel> entry : scopeModels.entrySet()) {
			String key = entry.getKey();
			sbb.append("[" + key + "]");
		}
		String summary = sbb.toString();
		SpannableStringBuilder sb = new SpannableStringBuilder(summary);

		for (Map.Entry<String, ScopeModel> entry : scopeModels.entrySet()) {
			String key = entry.getKey();
			ScopeModel value = entry.getValue();
			if (summary.contains(key)) {
				int index = summary.indexOf(key);
				if (index != -1) {

					// Person Span
					TextView view = new TextView(mContext);
					view.setText(value.getName());
					view.setTextColor(Color.BLACK);
					view.setBackgroundResource(R.drawable.select_person_normal);
					view.setTextSize(14F);

					Bitmap bitmap = ViewUtil.convertViewToBitmap(view);
					ImageSpan span = new ImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE);
					sb.setSpan(span, index - 1, index + key.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return sb;
	}

	/**
	 * Returns "[personID]" with one image of personName over all of it. The drawable bounds start
	 * 5 px from the left edge.
	 */
	public static SpannableString getSpannableString(final Context mContext, String personID, String personName) {
		String temp = "[" + personID + "]";
		SpannableString sb = new SpannableString(temp);

		// Person Span
		TextView view = new TextView(mContext);
		view.setText(personName);
		view.setTextColor(mContext.getResources().getColorStateList(R.color.color_333333));
		view.setBackgroundResource(R.drawable.select_person_normal);
		view.setTextSize(14F);

		Bitmap bitmap = ViewUtil.convertViewToBitmap(view);
		BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
		drawable.setBounds(5, 0, bitmap.getWidth(), bitmap.getHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		sb.setSpan(span, 0, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return sb;
	}

	/**
	 * Same layout as the ScopeModel version, drawing each contact's pName on person_bg.
	 */
	public static SpannableString getETSpannableString(final Context mContext, HashMap<String, MContactPerson> etPeron) {
		StringBuilder sbb = new StringBuilder();
		for (Map.Entry<String, MContactPerson> entry : etPeron.entrySet()) {
			String key = entry.getKey();
			sbb.append("[" + key + "]");
		}
		String summary = sbb.toString();
		SpannableString sb = new SpannableString(summary);

		for (Map.Entry<String, MContactPerson> entry : etPeron.entrySet()) {
			String key = entry.getKey();
			MContactPerson mPerson = entry.getValue();
			if (summary.contains(key)) {
				int index = summary.indexOf(key);
				if (index != -1) {
					TextView view = new TextView(mContext);
					view.setText(mPerson.getpName());
					view.setTextColor(mContext.getResources().getColor(R.color.color_333333));
					view.setBackgroundResource(R.drawable.person_bg);
					view.setTextSize(14F);

					Bitmap bitmap = ViewUtil.convertViewToBitmap(view);
					ImageSpan span = new ImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE);
					sb.setSpan(span, index - 1, index + key.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return sb;
	}

	/**
	 * Same layout again, drawing each group's gName on group_bg.
	 */
	public static SpannableString getEGSpannableString(final Context mContext, HashMap<String, MGroup> etGroup) {
		StringBuilder sbb = new StringBuilder();
		for (Map.Entry<String, MGroup> entry : etGroup.entrySet()) {
			String key = entry.getKey();
			sbb.append("[" + key + "]");
		}
		String summary = sbb.toString();
		SpannableString sb = new SpannableString(summary);

		for (Map.Entry<String, MGroup> entry : etGroup.entrySet()) {
			String key = entry.getKey();
			MGroup group = entry.getValue();
			if (summary.contains(key)) {
				int index = summary.indexOf(key);
				if (index != -1) {
					TextView view = new TextView(mContext);
					view.setText(group.getgName());
					view.setTextColor(Color.BLACK);
					view.setBackgroundResource(R.drawable.group_bg);
					view.setTextSize(14F);

					Bitmap bitmap = ViewUtil.convertViewToBitmap(view);
					ImageSpan span = new ImageSpan(mContext, bitmap, ImageSpan.ALIGN_BASELINE);
					sb.setSpan(span, index - 1, index + key.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return sb;
	}

	public static SpannableString getAtSpannableString(final Context mContext, String etstr,
			HashMap<String, MContactPerson> etPeron) {
		if (StringUtil.isEmpty(etstr))
			return new SpannableString("");
		SpannableString sb = new SpannableString(etstr);

		for (Iterator<Map.Entry<String, MContactPerson>> iterator = etPeron.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, MContactPerson> entry = iterator.next();
			MContactPerson value = entry.getValue();
			String pName = "@" + value.getpName();
			if (etstr.contains(pName)) {
				int index = etstr.indexOf(pName);
				if (index != -1) {
					sb.setSpan(new NoLineClickSpan(mContext) {
						@Override
						public void processHyperLinkClick() {
						}
					}, index, Math.min(index + pName.length() + 1, etstr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return sb;
	}

	/**
	 * Renders text as blue 16sp into a bitmap and wraps it in an ImageSpan for the caller to
	 * place.
	 */
	public static ImageSpan getImageSpan(Context cxt, String text) {
		TextView view = new TextView(cxt);
		view.setText(text);
		view.setTextSize(16F);
		view.setTextColor(Color.BLUE);
		Bitmap bitmap = ViewUtil.convertViewToBitmap(view);
		ImageSpan urlSpan = new ImageSpan(cxt, bitmap);

		return urlSpan;
	}

	/**
	 * Clickable span drawn in color_1270b3 without underline. Every click goes to
	 * processHyperLinkClick, whose default passes feed and context to
	 * BaseFeedOnClickListener.readFeed. Overrides above call super first to keep that step before
	 * navigating.
	 */
	public abstract static class NoLineClickSpan extends ClickableSpan {

		protected Context			context;
		protected MFeed			feed;
		protected long				lastClick;
		protected FeedActionService	feedActionService;

		public NoLineClickSpan(Context cxt) {
			// Leaves feed null.
			this(cxt, null);
		}

		public NoLineClickSpan(Context cxt, MFeed feed) {
			this.context = cxt;
			this.feed = feed;
			feedActionService = ServiceFactory.getFeedActionService(cxt);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.color_1270b3));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View view) {
			processHyperLinkClick();
		}

		public void processHyperLinkClick() {
			BaseFeedOnClickListener.readFeed(feed, context);
		}

	}

	/**
	 * Makes the first tagName.length() characters of spanText a tappable tag drawn as a topic_bg
	 * bitmap, so spanText must begin with the tag text. A blank tagName leaves spanText untouched.
	 */
	public static void setTagSpannable(SpannableString spanText, final Context mContext, final MFeed feed,
			final String tagName) {
		if (StringUtil.isNotBlank(tagName)) {
			TextView sharingTagView = new TextView(mContext);
			sharingTagView.setText(tagName);
			sharingTagView.setTextSize(13.5f);
			sharingTagView.setTextColor(mContext.getResources().getColor(R.color.color_1270b3));
			sharingTagView.setBackgroundResource(R.drawable.topic_bg);
			sharingTagView.setIncludeFontPadding(false);

			final Bitmap bitmap = ViewUtil.convertViewToBitmap(sharingTagView);

			// Each call builds a new BitmapDrawable over the same captured bitmap, sized to the
			// bitmap.
			DynamicDrawableSpan bgSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
				@Override
				public Drawable getDrawable() {
					Drawable d = new BitmapDrawable(mContext.getResources(), bitmap);
					d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

					return d;
				}
			};

			spanText.setSpan(new NoLineClickSpan(mContext, feed) {
				@Override
				public void processHyperLinkClick() {
					super.processHyperLinkClick();

					// The intent has no target class; IntentUtil.openIntent receives it with
					// "shareInfo" and the tag name extra.
					Intent intent = new Intent();
					intent.putExtra("tagName", tagName);
					IntentUtil.openIntent(mContext, intent, "shareInfo");
				}
			}, 0, tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Both spans cover the same range: the drawable span draws the tag image over the
			// text, and the click span handles taps.
			spanText.setSpan(bgSpan, 0, tagName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}
}
