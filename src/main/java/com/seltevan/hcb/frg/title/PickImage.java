/*
 * Gets an image file path from the gallery or the camera, optionally crops it, and hands the path
 * back. A tap starts the gallery or the camera. onActivityResult turns the reply into a path and,
 * when out_w and out_h are both positive, sends it through CropImage first. The crop reply zeroes
 * both sizes, so the next pass returns the cropped file. The path goes out as an ACTION_RESULT
 * broadcast when result_broadcast was set, otherwise as the activity result, and the activity
 * finishes in both cases.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.droid4you.util.cropimage.CropImage;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.UriUtil;
import com.seltevan.hcb.cache.CacheCenter;
import com.seltevan.hcb.utils.LoggerUtil;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PickImage extends TitleFragment implements View.OnClickListener {

	/**
	 * Replaced on every takePhoto and cropImage call, and read back when that screen returns.
	 */
	private File cameraFile;
	private String title;
	private boolean resultBroadcast = false;

	public static final String ACTION_RESULT = "com.hcb.carclub.pick.image"; // a
																				// broadcast
																				// when
																				// done

	public static final String OUT_W = "out_w";
	public static final String OUT_H = "out_h";
	public static final String EXT_TITLE = "title";
	public static final String EXT_PATH = "path";
	public static final String EXT_BROADCAST = "result_broadcast";

	/**
	 * Requested crop size; if either is zero or missing, cropping is skipped.
	 */
	public int outWidth, outHight;

	private static final Logger LOG = LoggerFactory
			.getLogger(PickImage.class);

	private static final int PIC_PHOTO = 1, PIC_CAMERA = 2, PIC_CROP = 3;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getParamFromBundle(getArguments());
		// The camera or crop screen may outlive this page; the file it writes comes back here.
		if (savedInstanceState != null) {
			cameraFile = (File) savedInstanceState.getSerializable("camera_file");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camera_file", cameraFile);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_pick_picture, container,
				false);
		initView();
		act.setNaviTitle(title);
		return rootView;
	}

	private void getParamFromBundle(Bundle bundle) {
		if (bundle != null) {
			title = bundle.getString(EXT_TITLE);
			if (title == null) {
				title = "选择图片";
			}
			outWidth = bundle.getInt(OUT_W);
			outHight = bundle.getInt(OUT_H);
			resultBroadcast = bundle.getBoolean(EXT_BROADCAST, false);
		}
	}

	private void initView() {
		rootView.findViewById(R.id.pic_photo).setOnClickListener(this);
		rootView.findViewById(R.id.pic_camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_photo:
			picPhoto();
			break;
		case R.id.pic_camera:
			takePhoto();
			break;
		}
	}

	private void picPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		act.startActivityForResult(intent, PIC_PHOTO);
	}

	private void takePhoto() {
		cameraFile = null;
		try {
			// A fresh time-stamped name per capture keeps earlier files from being overwritten. An
			// IOException here stops before the camera is started.
			cameraFile = CacheCenter.genCameraFile(act, genTempCameraFile());
		} catch (IOException e) {
			LOG.error("不能拍照，因为存储卡不存在。");
			return;
		}
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes into cameraFile, so on return the path is taken from the field, not
		// from the reply intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		act.startActivityForResult(intent, PIC_CAMERA);
	}

	private void cropImage(String filePath) {
		cameraFile = null;
		try {
			cameraFile = CacheCenter.genCameraFile(act, genTempCameraFile());
			if (cameraFile != null) {
				// The output file is created empty in advance if it is absent, before CropImage
				// gets its URI.
				if (!cameraFile.exists()) {
					cameraFile.createNewFile();
				}
			}
		} catch (IOException e) {
			LOG.error("不能裁剪，因为存储卡不存在。");
			return;
		}

		Intent intent = new Intent(act, CropImage.class);
		intent.putExtra("input", filePath);
		intent.putExtra("output", Uri.fromFile(cameraFile));
		intent.putExtra("outputX", outWidth);
		intent.putExtra("outputY", outHight);
		act.startActivityForResult(intent, PIC_CROP);
	}

	private String genTempCameraFile() {
		return "camera_" + System.currentTimeMillis() + ".jpg";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK reply is only logged; the page stays open and nothing is returned.
		if (resultCode != Activity.RESULT_OK) {
			LOG.error("empty result of: {}", codeName(requestCode));
		} else {
			String filePath = null;
			switch (requestCode) {
			case PIC_PHOTO:
				// A null intent from the gallery counts as a cancel and leaves filePath null.
				if (data == null) {
					LoggerUtil.t(LOG, "Canceled picking image");
					break;
				}
				filePath = UriUtil.getPath(app, data.getData());
				LoggerUtil.t(LOG, "picked pic:{}", filePath);
				break;
			case PIC_CAMERA:
				filePath = cameraFile.getAbsolutePath();
				LoggerUtil.t(LOG, "photo taken :{}", filePath);
				break;
			case PIC_CROP:
				filePath = cameraFile.getAbsolutePath();
				// Zeroing the size marks cropping as done. For example, a gallery pick with
				// out_w=200 and out_h=200 goes to crop, and on the crop reply both are 0, so the
				// path is returned.
				outWidth = 0;
				outHight = 0;
				LoggerUtil.t(LOG, "croped pic:{}", filePath);
				break;
			default:
				break;
			}
			if (outWidth > 0 && outHight > 0) {
				cropImage(filePath);
			} else {
				returnPath(filePath);
			}
		}
	}

	/**
	 * Gives a request code a label for the log; unknown codes give an empty label.
	 */
	private static String codeName(int requestCode) {
		String s;
		switch (requestCode) {
		case PIC_PHOTO:
			s = "pick-picture";
			break;
		case PIC_CAMERA:
			s = "take-photo";
			break;
		case PIC_CROP:
			s = "crop-picture";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	private void returnPath(String filePath) {
		// One intent serves both delivery modes, and the path travels under EXT_PATH, the key
		// PersonProfile reads.
		Intent intent = new Intent(ACTION_RESULT).putExtra(EXT_PATH,
				filePath);
		if (resultBroadcast) {
			act.sendBroadcast(intent);
		} else {
			act.setResult(Activity.RESULT_OK, intent);
		}
		act.finish();
	}

}
