/*
 * Supplies the chat UI with display names and avatars, drawing on the EaseMob helper's contact
 * list and profile manager, the cached IMInfo service details from DataManager, and the logged-in
 * user. Avatars load through Universal Image Loader with the default head shown while loading and
 * on failure, and every setter returns early on a null view.
 */
package com.dx168.epmyg.easemob.chatui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.chat.applib.controller.HXSDKHelper;
import com.dx168.chat.domain.User;
import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.IMInfo;
import com.dx168.epmyg.easemob.DXEasemobSDKHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserUtils {
    /**
     * get hx user, if user is null then return a new user instance.
     * @param username
     * @return
     */
    public static User getUserInfo(String username){
        // HXSDKHelper.getInstance() must be a DXEasemobSDKHelper or the cast throws
        // ClassCastException; a name absent from the contact list gets a fresh User.
        User user = ((DXEasemobSDKHelper) HXSDKHelper.getInstance()).getContactList().get(username);
        if(user == null){
            user = new User(username);
        }
            
        if(user != null){
            // fall back to the username when there is no nick
            if(TextUtils.isEmpty(user.getNick()))
                user.setNick(username);
        }
        return user;
    }

    /**
     * set user avatar
     * @param username
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView){
        if (imageView == null) return;

        imageView.setBackgroundDrawable(null);

        IMInfo cacheIMInfo = DataManager.getInstance().getIMInfo();
        // The picture shown is the cached service info's head image, whatever username is passed;
        // with no cached service info the default head is set directly.
        if (cacheIMInfo != null && cacheIMInfo.getServiceInfo() != null ) {
            ImageLoader.getInstance().displayImage(cacheIMInfo.getServiceInfo().getHeadImage(), imageView , new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build());
        } else {
            imageView.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * set current user avatar
     * @param context
     * @param imageView
     */
    public static void setCurrentUserAvatar(Context context, ImageView imageView) {
        if (imageView == null) return;

        imageView.setBackgroundDrawable(null);

        // Visitors and logged-in users without a head image URL both get the default head; only a
        // non-empty URL is loaded.
        if (LoginUser.get().isNotVisitor()) {
            String url = LoginUser.get().getHeadImage();
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(R.drawable.default_head);
            } else {
                ImageLoader.getInstance().displayImage(LoginUser.get().getHeadImage(),  imageView , new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build());
            }
        } else {
            imageView.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * set user's nickname
     */
    public static void setUserNick(String username,TextView textView){
        if (textView == null) return;


        IMInfo cacheIMInfo = DataManager.getInstance().getIMInfo();
        // With no cached service info the text view keeps whatever text it had; otherwise it shows
        // the service nickname.
        if (cacheIMInfo != null && cacheIMInfo.getServiceInfo() != null ) {
            textView.setText(cacheIMInfo.getServiceInfo().getNickname());
        }
    }
    
    /**
     * set current user nickname
     */
    public static void setCurrentUserNick(TextView textView){
        if (textView == null) return;

        // A non-visitor logged in to either trade account shows the login nickname and returns;
        // every other case falls through to the helper's current-user profile nick.
        if (DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin()) {
            if (LoginUser.get().isNotVisitor()) {
                textView.setText(LoginUser.get().getNickname());
                return;
            }
        }

        User user = ((DXEasemobSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
        if (textView != null) {
            textView.setText(user.getNick());
        }
    }
}
