/*
 * Decides which PlatForm values to offer for sharing. Each enum value is checked in turn. Types 1,
 * 2, 3, 4 and 6 can be turned off entirely by a string resource set to "N". Types 1, 2, 3, 4, 6, 7
 * and 8 can also be limited by an optional list of menu-item names, and a null list means no
 * limit. A platform is kept only if getIsSuppert is true and it passed these checks. The static
 * bitmap field is a shared thumbnail that WXShare and SinaWeiBoShare read.
 */
package com.cydetia.view.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.drarenor.dh.M2ET.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareManager {
    /**
     * Static and replaced on every getPlatforms call, so it holds the result of the latest call or
     * of setPlatforms.
     */
    private static List<PlatForm> platforms;
    /**
     * Shared thumbnail. When it is null, WXShare sends no thumbnail unless WebActivity has one,
     * and SinaWeiBoShare falls back to app_logo.
     */
    public static Bitmap bitmap;

    public static List<PlatForm> getPlatforms(Context context,String[] menuItems) {
        // A fresh list on each call, so lists returned earlier are not changed by later calls to
        // this method.
        platforms = new ArrayList<PlatForm>();
        for (PlatForm  platform:PlatForm.values()) {
            // Types outside the branches below (for example 5) keep true here, so only
            // getIsSuppert decides them.
            boolean visible=true;
            // Types 1 and 2 share the share_weixin switch; "N" hides both whatever menuItems
            // contains.
            if(platform.getType()==1) {
                if("N".equals(context.getResources().getString(R.string.share_weixin))) {
                    visible=false;
                }else{
                    // With a non-null list, the exact key must be present. For example
                    // {"menuItem:share:qq"} hides type 1 but keeps type 3 when share_qq is not
                    // "N".
                    if(menuItems!=null){
                        List<String> menuItemList = Arrays.asList(menuItems);
                        if(!menuItemList.contains("menuItem:share:appMessage")){
                            visible=false;
                        }else{
                            visible=true;
                        }
                    }else{
                        visible=true;
                    }
                }
            }else if(platform.getType()==2) {
                if("N".equals(context.getResources().getString(R.string.share_weixin))) {
                    visible=false;
                }else{
                    if(menuItems!=null){
                        List<String> menuItemList = Arrays.asList(menuItems);
                        if(!menuItemList.contains("menuItem:share:timeline")){
                            visible=false;
                        }else{
                            visible=true;
                        }
                    }else{
                        visible=true;
                    }
                }
            }else if(platform.getType()==3) {
                if("N".equals(context.getResources().getString(R.string.share_qq))) {
                    visible=false;
                }else{
                    if(menuItems!=null){
                        List<String> menuItemList = Arrays.asList(menuItems);
                        if(!menuItemList.contains("menuItem:share:qq")){
                            visible=false;
                        }else{
                            visible=true;
                        }
                    }else{
                        visible=true;
                    }
                }
            }else if(platform.getType()==4) {
                if("N".equals(context.getResources().getString(R.string.share_qq))) {
                    visible=false;
                }else{
                    if(menuItems!=null){
                        List<String> menuItemList = Arrays.asList(menuItems);
                        if(!menuItemList.contains("menuItem:share:QZone")){
                            visible=false;
                        }else{
                            visible=true;
                        }
                    }else{
                        visible=true;
                    }
                }
            }else if(platform.getType()==6) {
                if("N".equals(context.getResources().getString(R.string.share_sina))) {
                    visible=false;
                }else{
                    if(menuItems!=null){
                        List<String> menuItemList = Arrays.asList(menuItems);
                        if(!menuItemList.contains("menuItem:share:weiboApp")){
                            visible=false;
                        }else{
                            visible=true;
                        }
                    }else{
                        visible=true;
                    }
                }
            }else if(platform.getType()==7){
                if(menuItems!=null){
                    List<String> menuItemList = Arrays.asList(menuItems);
                    if(!menuItemList.contains("menuItem:share:message")){
                        visible=false;
                    }else{
                        visible=true;
                    }
                }else{
                    visible=true;
                }
            }else if(platform.getType()==8){
                if(menuItems!=null){
                    List<String> menuItemList = Arrays.asList(menuItems);
                    if(!menuItemList.contains("menuItem:share:email")){
                        visible=false;
                    }else{
                        visible=true;
                    }
                }else{
                    visible=true;
                }
            }



            // getIsSuppert applies to every type, including those that passed the menu checks.
            if(platform.getIsSuppert()&&visible){
                platforms.add(platform);
            }
        }
        return platforms;
    }

    /**
     * Replaces the static list; the next getPlatforms call overwrites it again.
     */
    public static void setPlatforms(List<PlatForm> platforms) {
        ShareManager.platforms = platforms;
    }
}
