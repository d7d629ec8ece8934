/*
 * Static helpers that move between the app's screens. Most pages are fragments hosted by
 * NaviActivity: callers put the fragment's class name under "fragment_name" plus page-specific
 * extras. startFragment does this for a Bundle, and the pick* methods set it on an Intent
 * directly. Both paths then launch through start or startForResult, which apply the right-to-left
 * slide. finish is the counterpart, closing an activity with a slide out to the right, and the
 * remaining helpers show dialogs on the caller's support fragment manager or leave the app for the
 * home screen or an external viewer.
 */
package com.seltevan.hcb.biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.act.PictureActivity;
import com.seltevan.hcb.actdlg.CommentDialog;
import com.seltevan.hcb.actdlg.DatePickerDlg;
import com.seltevan.hcb.frg.title.ChooseImage;
import com.seltevan.hcb.frg.title.NoticeDetailCar;
import com.seltevan.hcb.frg.title.PickCar;
import com.seltevan.hcb.frg.title.PickCity;
import com.seltevan.hcb.frg.title.PickImage;
import com.seltevan.hcb.frg.title.PickStreet;
import com.seltevan.hcb.frg.title.PickTag;
import com.seltevan.hcb.frg.title.SellCarSecondFrg;
import com.seltevan.hcb.frg.title.TitleFragment;
import com.seltevan.hcb.frg.title.TitledUser;
import com.seltevan.hcb.model.bean.NoticeEditorCar;

import java.util.ArrayList;

public class ActivitySwitcher {

    /**
     * Opens PictureActivity on the list of image URLs, starting at index pos; unlike the other
     * launchers it adds no slide animation.
     */
    public static void showBigPicture(Activity from, ArrayList<String> urls, int pos) {
        Intent intent = new Intent(from, PictureActivity.class);
        intent.putExtra("img_urls", urls);
        intent.putExtra("init_index", pos);
        from.startActivity(intent);
    }

    /** 跳转到用户相关的内容页面 */
    public static void jumpToUser(Activity from, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uid", uid);
        startFragment(from, TitledUser.class, bundle);
    }


    public static void showCommentEditor(Activity from, String nid) {
        showCommentEditor(from, nid, null);
    }
    /**
     * from must be a FragmentActivity, or the cast at show time throws ClassCastException; a null
     * hint is passed through as is, which is what the two-argument overload relies on.
     */
    public static void showCommentEditor(Activity from, String nid, String hint) {
        new CommentDialog(0)
                .setTargetId(nid)
                .setHint(hint)
                .show(((FragmentActivity)from).getSupportFragmentManager(), "comment");
    }

    /** 跳转到公告详情页面 */
    public static void jumpToNotice(Activity act,String nid) {
        Bundle bundle = new Bundle();
        bundle.putString("key_nid",nid);
        startFragment(act, NoticeDetailCar.class,bundle);
    }

    /**
     * The chosen car comes back to from's onActivityResult under reqCode; type is forwarded to
     * PickCar as "key_type".
     */
    public static void pickCar(Activity from, int reqCode, String type) {
        Intent intent = new Intent(from, NaviActivity.class);
        intent.putExtra("fragment_name", PickCar.class.getName());
        intent.putExtra("key_type", type);
        startForResult(from, intent, reqCode);
    }

    public static void pickCity(Activity from, int reqCode) {
        Intent intent = new Intent(from, NaviActivity.class);
        intent.putExtra("fragment_name", PickCity.class.getName());
        startForResult(from, intent, reqCode);
    }

    /**进入选择tag页面*/
    public static void pickNtcTag(Activity from, int reqCode){
        Intent intent = new Intent(from, NaviActivity.class);
        intent.putExtra("fragment_name", PickTag.class.getName());
        startForResult(from, intent, reqCode);
    }


    /**
     * Same FragmentActivity requirement as showCommentEditor; key is handed to DatePickerDlg
     * unchanged.
     */
    public static void showDatePicker(Activity from, String key) {
        new DatePickerDlg(1, key)
                .show(((FragmentActivity)from).getSupportFragmentManager(), "datepick");

    }

    public static void JumpToCreatSecond(Activity from,NoticeEditorCar carInfo){
        Bundle bundle = new Bundle();

        // The car info is serialized with fastjson, so the value under "car_info" is a JSON string
        // rather than the object.
        bundle.putString("car_info", JSONObject.toJSONString(carInfo));
        startFragment(from, SellCarSecondFrg.class,bundle);
    }


    public static void startFragment(Activity from, Class<? extends TitleFragment> to) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_name", to.getName());
        start(from, NaviActivity.class, bundle);
    }

    /** 向bundle写入 fragment_name 后，由 NaviActivity 打开该页面 */
    public static void startFragment(Activity from,
                                     Class<? extends TitleFragment> to, Bundle bundle) {
        // Writes into the caller's own bundle, so that Bundle object is left holding
        // "fragment_name" afterwards.
        bundle.putString("fragment_name", to.getName());
        start(from, NaviActivity.class, bundle);
    }

    public static void start(Activity from, Class<? extends Activity> to, Bundle bundle) {
        start(from, new Intent(from, to).putExtras(bundle));
    }

    public static void start(Activity from, Class<? extends Activity> to) {
        start(from, new Intent(from, to));
    }

    public static void start(Activity from, Intent intent) {
        // overridePendingTransition has to follow startActivity, so the slide is applied right
        // after the launch, not before it.
        from.startActivity(intent);
        addAnimR2L(from);
    }

    public static void startForResult(Activity from, Intent intent, int requestCode) {
        from.startActivityForResult(intent, requestCode);
        addAnimR2L(from);
    }

    public static void addAnimR2L(Activity act) {
        act.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private static void addAnim2R(Activity act) {
        // Enter animation 0 lets the page underneath appear without animation while the closing
        // one slides out to the right.
        act.overridePendingTransition(0, R.anim.out_to_right);
    }

    public static void finish(Activity act) {
        act.finish();
        addAnim2R(act);
    }

    public static void goBackGround(Activity act) {
        // Starts the launcher home screen in a new task, which sends the app to the background
        // without finishing act.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    public static boolean goOutWeb(Activity act, String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Returns true only if the URL parsed and an activity accepted the VIEW intent; any
        // exception, such as no app able to open the link, is printed and yields false.
        boolean result =false;
        try{
            intent.setData(Uri.parse(url));
            act.startActivity(intent);
            result=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * outW and outH reach PickImage as "out_w" and "out_h"; the picked image comes back through
     * onActivityResult with reqCode.
     */
    public static void pickPicture(Activity from, String title, int reqCode, int outW, int outH) {
        Intent intent = new Intent(from, NaviActivity.class);
        intent.putExtra("fragment_name", PickImage.class.getName());
        intent.putExtra("title", title);
        intent.putExtra("out_w", outW);
        intent.putExtra("out_h", outH);
        startForResult(from, intent, reqCode);
    }
    /*选择多张图片*/
    public static void pickPictures(Activity from, String title, int reqCode, int max) {
        Intent intent = new Intent(from, NaviActivity.class);
        intent.putExtra("fragment_name", ChooseImage.class.getName());
        intent.putExtra("title", title);
        intent.putExtra("max", max);
        startForResult(from, intent, reqCode);
    }

    public static void pickStreet(Activity from, int reqCode){
        Intent intent = new Intent(from,NaviActivity.class);
        intent.putExtra("fragment_name", PickStreet.class.getName());
        startForResult(from, intent, reqCode);
    }
}
