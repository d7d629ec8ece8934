/*
 * Shows a user's profile (avatar, nickname, gender, age, location) and lets each field be changed
 * on its own editor screen. The user arrives as a JSON string in the arguments, is parsed once in
 * onCreate, and fills the labels in onViewCreated. Each tap starts an editor for a result.
 * onActivityResult then updates the label and the local UserInfo, and asks UserEditLoader to save
 * the value, with this fragment as the reactor. A new avatar is previewed from the local file at
 * once, but only the URL returned by the upload is saved. Any reported success sets a flag, and
 * onDestroy turns that flag into a profile-changed event.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.biz.UserHeadRender;
import com.seltevan.hcb.cache.BitmapCache;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.loader.ImageUploader;
import com.seltevan.hcb.loader.NetImageLoader;
import com.seltevan.hcb.loader.UserEditLoader;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

public class PersonProfile extends TitleFragment implements View.OnClickListener, UserEditLoader.UserEditReactor {

    /**
     * Request codes matched in onActivityResult to route each returned value to its field.
     */
    private static final int REQ_THUMB = 100;
    private static final int REQ_NAME = 101;
    private static final int REQ_GENDER = 102;
    private static final int REQ_AGE = 103;
    private static final int REQ_CITY = 104;

    private UserEditLoader loader;
    private ImageUploader imgUploader;

    /**
     * Set by succeed() when any update call reports success; read once in onDestroy to decide
     * whether to announce the change.
     */
    private boolean changed;

    private CustomBitmap customBitmap;
    private BitmapCache bitmapCache;

    /**
     * Stays null when no user JSON was passed. That leaves the labels unfilled, and every
     * registered tap only shows a toast.
     */
    private UserInfo userInfo;
    private ImageView ivThumb;
    private TextView tvName, tvGender, tvAge, tvLocation;

    @Override
    public int getTitleId()
    {
        return R.string.edit_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loader = new UserEditLoader();
        imgUploader = new ImageUploader();
        bitmapCache = app.getBitmapCache();
        customBitmap = app.getCustomBitmap();
        getParamFromBundle(getArguments());
    }

    private void getParamFromBundle(Bundle data)
    {
        if(data != null)
        {
            String strUser = data.getString("key_userdata");
            if(strUser != null)
           {
               userInfo = JSONObject.parseObject(strUser, UserInfo.class);
           }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.edit_profile, container, false);
        ivThumb = (ImageView) rootView.findViewById(R.id.img_thumb);
        tvName = (TextView) rootView.findViewById(R.id.txt_username);
        tvGender = (TextView) rootView.findViewById(R.id.txt_gender);
        tvAge = (TextView) rootView.findViewById(R.id.txt_age);
        tvLocation = (TextView) rootView.findViewById(R.id.txt_location);

        // Clicks are taken on the profile_* containers rather than the txt_* labels, and all five
        // route to onClick below.
        UiTool.listenClick(this, rootView.findViewById(R.id.profile_thumb), rootView.findViewById(R.id.profile_username), rootView.findViewById(R.id.profile_gender),
                rootView.findViewById(R.id.profile_age), rootView.findViewById(R.id.profile_location));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Without a parsed user there is nothing to show, so the views keep their layout defaults.
        if (userInfo != null) {
            initProfile();
        }
    }

    private void initProfile()
    {
        UserHeadRender uhRender = new UserHeadRender(act, new NetImageLoader(), customBitmap);
        uhRender.setHeadImgView(ivThumb).setNameView(tvName).setLocView(tvLocation);
        uhRender.setUser(userInfo);

        Safer.text(tvAge,userInfo.getUserAge());
        Safer.text(tvGender, userInfo.getGender());
    }

    @Override
    public void onClick(View v)
    {
        // Guards every editor, since each result handler later writes into userInfo.
        if(userInfo == null)
        {
            ToastUtil.show("请重新登录");
            return;
        }
        switch (v.getId()) {
            case R.id.profile_thumb:
                ActivitySwitcher.pickPicture(act, "选择头像", REQ_THUMB, 200, 200);
                break;
            case R.id.profile_username:
                // Editors run as fragments inside NaviActivity. The current value is passed under
                // the same key the editor returns it in; for example, nick_name goes out here and
                // nick_name is read back in the REQ_NAME branch.
                startForResult(UserNickEditor.class, REQ_NAME, "nick_name", userInfo.getUsername());
                break;
            case R.id.profile_gender:
                startForResult(PickGender.class, REQ_GENDER, null, null);
                break;
            case R.id.profile_age:
                startForResult(UserAgeEditor.class, REQ_AGE, "user_age", userInfo.getUserAge());
                break;
            case R.id.profile_location:
                ActivitySwitcher.pickCity(act, REQ_CITY);
        }
    }

    /**
     * Hosts the given fragment class, by name, in NaviActivity, adds at most one string extra and
     * starts it for reqCode. A null exKey skips the extra, as the gender editor does.
     */
    private void startForResult(Class<? extends TitleFragment> frg, int reqCode, String exKey, String exValue)
    {
        Intent intent = new Intent(act, NaviActivity.class);
        intent.putExtra("fragment_name", frg.getName());
        if (exKey != null) {
            intent.putExtra(exKey, exValue);
        }
        ActivitySwitcher.startForResult(act, intent, reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Canceled editors and replies without data are ignored, so the labels and userInfo keep
        // their old values.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_NAME:
                    String nick = data.getStringExtra("nick_name");
                    // Every text field follows the same order: update the label, update the local
                    // copy, then ask the loader to save it, which reports back through succeed or
                    // onError.
                    Safer.textNotNull(tvName, nick);
                 userInfo.setUsername(nick);
                    loader.updateNick(nick, this);
                    break;
                case REQ_THUMB:
                    String path = data.getStringExtra(PickImage.EXT_PATH);
                    // An empty path means no image came back, so neither the preview nor the
                    // upload runs.
                    if (!StringUtil.isEmpty(path)) {
                        showNewThumb(path);
                        uploadThumb(path);
                    }
                    break;
                case REQ_GENDER:
                    String gender = data.getStringExtra(PickGender.EX_GENDER);
                    Safer.textNotNull(tvGender, gender);
                    userInfo.setGender(gender);
                    loader.updateGender(gender, this);
                    break;
                case REQ_AGE:
                    String age = data.getStringExtra("user_age");
                    Safer.textNotNull(tvAge, age);
                    userInfo.setUserAge(age);
                    loader.updateAge(age, this);
                    break;
                case REQ_CITY:
                    String city = data.getStringExtra("city");
                    Safer.textNotNull(tvLocation, city);
                    userInfo.setUserLocation(city);
                    loader.updateLocation(city,this);
                    break;
            }
        }
    }

    /**
     * Builds the circular avatar for a local path. If the circular lookup gives nothing usable,
     * the file is decoded as a square at twice the view's width (a 120 px view decodes at 240). It
     * is then stored in the bitmap cache under the path, and the circular lookup is repeated.
     */
    private void showNewThumb(String path)
    {
        Bitmap bm = customBitmap.get(path, CustomBitmap.Type.CIRCLE);
        if (bm == null || bm.isRecycled()) {
            Bitmap bitmap = BitmapUtil.decodeSquare(path, ivThumb.getWidth() * 2);
            if (bitmap != null) {
                bitmapCache.put(path, bitmap);
                bm = customBitmap.get(path, CustomBitmap.Type.CIRCLE);
            }
        }
        ivThumb.setImageBitmap(bm);
    }

    private void uploadThumb(String path)
    {
        imgUploader.upload(path, new ImageUploader.UploadReactor() {
            @Override
            public void onResult(String url)
            {
                // A null URL leaves both the profile and the saved avatar unchanged; the local
                // preview stays on screen.
                if (url != null) {
                    userInfo.setAvaterUrl(url);
                    loader.updateThumb(url, PersonProfile.this);
                }
            }
        });
    }

    @Override
    public void onError(String code, String reason)
    {
    }

    @Override
    public void succeed()
    {
        // One successful update is enough to mark the profile as changed; nothing here clears the
        // flag.
        changed = true;
    }

    @Override
    public void onDestroy()
    {
        // The event goes out once, when the page is destroyed, rather than after each field.
        if (changed) {
            app.getEventCenter().send(new EventCenter.HcbEvent(EventCenter.EventType.EVT_PROFILE_CHANGED));
        }
        super.onDestroy();
    }

}
