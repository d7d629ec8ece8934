/*
 * Collects a car owner's plate (the prefix through a custom keyboard, the number as text), the
 * chosen car model, an optional photo of the vehicle license and the frame number, then submits
 * them with OwnerAuthLoader. The car model and the photo come back through onActivityResult under
 * the request codes PICK_CARS and PICK_IMG. On submit, gatherData validates the input and copies
 * it into fields; if a photo path is set, the photo is uploaded first and its URL goes into the
 * request, otherwise the request is sent with imageUrl as it stands. A successful submit closes
 * the activity.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.cache.BitmapCache;
import com.seltevan.hcb.loader.ImageUploader;
import com.seltevan.hcb.loader.OwnerAuthLoader;
import com.seltevan.hcb.model.OwnerAuthOutBody;
import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.KeyboardUtil;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.utils.image.ImageItem;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 车主认证页面
 *
 */
public class OwnerConfirm extends TitleFragment implements View.OnClickListener {

	private static final Logger LOG = LoggerFactory.getLogger(OwnerConfirm.class.getSimpleName());

	private BitmapCache bitmapCache;
	private ImageUploader imgUploader;
	/**
	 * Request codes matched in onActivityResult to tell the car picker's result from the picture
	 * picker's.
	 */
	public static final int PICK_CARS = 100;
	public static final int PICK_IMG = 101;//图片
	public static final String SINGLETYPE = "single_type";

	TextView tvPlatePre;
	EditText etPlateNum;
	TextView tvBrand;
	ImageView ivLicense;
	EditText etFrameNum;
	Button btnSubmit;

	/**
	 * Set only by a picked image and never cleared, so once a photo is chosen every later submit
	 * uploads it again.
	 */
	private String path;//图片文件路径
	/**
	 * Keeps the URL of the last successful upload; uploadAuth sends whatever value it holds.
	 */
	private String imageUrl;//图片上传后的URL
	private String platePre;//车牌号前缀
	private String plateNum;//车牌号
	private String carType;//汽车品牌
	private String modelId;//汽车型号ID
	private String frameNum;//车架号
	private KeyboardUtil myKeyboard;//专用键盘

	public OwnerConfirm() {
		bitmapCache = app.getBitmapCache();
		imgUploader = new ImageUploader();
	}

	@Override
	public int getTitleId() {
		return R.string.owner_confirm;
	}

	/**
	 * Only valid after onCreateView has inflated rootView.
	 */
	private View findViewById(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.owner_confirm, container, false);

		tvPlatePre = (TextView) findViewById(R.id.plate_pre);
		etPlateNum = (EditText) findViewById(R.id.plate_num);
		tvBrand = (TextView) findViewById(R.id.txt_brand);
		ivLicense = (ImageView) findViewById(R.id.img_license);
		etFrameNum = (EditText) findViewById(R.id.edt_frame_num);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		configCustomKeyboard();

		UiTool.listenClick(this, btnSubmit, findViewById(R.id.auth_brand), findViewById(R.id.auth_picture));
		return rootView;
	}

	/**
	 * 为车牌前缀编辑框配置自定义的键盘
	 */
	private void configCustomKeyboard() {
		// The prefix view must be focusable for the focus listener below to show the custom
		// keyboard.
		tvPlatePre.setFocusable(true);
		tvPlatePre.setFocusableInTouchMode(true);
		tvPlatePre.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Hides the system keyboard first so the two do not overlap; a new
					// KeyboardUtil is built each time focus is gained.
					hideKeyboard();
					myKeyboard = new KeyboardUtil(act, tvPlatePre);
					myKeyboard.showKeyboard();
				}
				else {
					if (myKeyboard != null) {
						myKeyboard.hideKeyboard();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.auth_brand:
				ActivitySwitcher.pickCar(act, PICK_CARS, SINGLETYPE);// 选择汽车型号
				break;

			case R.id.auth_picture://选择图片
				ActivitySwitcher.pickPictures(act, "行驶证", PICK_IMG, 1);
				break;

			case R.id.btn_submit:
				// Both the custom keyboard and the system keyboard are closed before validation
				// messages appear.
				if (myKeyboard != null) {
					myKeyboard.hideKeyboard();
				}
				hideKeyboard();
				if (gatherData()) {
					// With a photo, uploadAuth runs only from the upload callback and only after
					// the upload succeeds.
					if (path != null) {//有图片时先上传图片
						uploadLicense();
					}
					else {
						uploadAuth();
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing intent leaves all earlier choices untouched.
		if (Activity.RESULT_OK == resultCode && data != null) {
			switch (requestCode) {

				case PICK_CARS:// 汽车相关信息
					carType = data.getStringExtra("car_model");
					modelId = data.getStringExtra("model_id");
					tvBrand.setText(carType);
					break;

				case PICK_IMG://照片

					// The picker returns its selection as a JSON array of ImageItem; only the
					// first item is used.
					List<ImageItem> images = JSONObject.parseArray(data.getStringExtra("images"), ImageItem.class);

					if (!ListUtil.isEmpty(images)) {
						path = images.get(0).getImagePath();
						String thumb = images.get(0).getThumbnailPath();
						// If there is no thumbnail, the full image path is shown instead.
						if (thumb == null) {
							thumb = path;
						}
						showPickedImg(thumb);
					}
					break;

				default:
					break;
			}
		}
	}

	private void showPickedImg(String thumb) {
		// Bitmaps are cached by thumbnail path; a recycled or missing entry is decoded again at
		// twice the view's width and stored, and a failed decode is not cached.
		Bitmap bm = bitmapCache.get(thumb);
		if (bm == null || bm.isRecycled()) {
			bm = BitmapUtil.decodeSquare(thumb, ivLicense.getWidth() * 2);
			if (bm != null) {
				bitmapCache.put(thumb, bm);
			}
		}
		ivLicense.setImageBitmap(bm);
	}

	/**
	 * 数据校验
	 */
	private boolean gatherData() {
		// Validation also saves the inputs into fields, because uploadAuth reads the fields, not
		// the views.
		platePre = tvPlatePre.getText().toString();
		plateNum = etPlateNum.getText().toString();
		if (StringUtil.isEmpty(platePre) || StringUtil.isEmpty(plateNum)) {
			ToastUtil.show(getString(R.string.no_car_number));
			return false;
		}
		// The car model counts as chosen only after a successful PICK_CARS result; the frame
		// number is not checked.
		if (carType == null) {
			ToastUtil.show(getString(R.string.no_car_brand));
			return false;
		}
		frameNum = etFrameNum.getText().toString();

		return true;
	}

	/**
	 * 上传行驶证
	 */
	private void uploadLicense() {
		imgUploader.upload(path, new ImageUploader.UploadReactor() {
			@Override
			public void onResult(String url) {
				// A null URL means the upload failed; no authentication request is sent then.
				if (url != null) {//上传成功
					imageUrl = url;
					uploadAuth();
				}
				else {
					ToastUtil.show("上传图片失败");
				}
			}
		});
	}

	private void uploadAuth() {
		// The car number is the prefix joined directly to the typed number, with no separator.
		OwnerAuthOutBody body = new OwnerAuthOutBody()//
				.setCarNumber(platePre + plateNum)//
				.setModelId(modelId)//
				.setAuthenticateCar(carType)//
				.setLicense(imageUrl)//
				.setFrameNumber(frameNum);
		new OwnerAuthLoader().load(body, new OwnerAuthLoader.LoadReactor() {

			@Override
			public void onError(String code, String reason) {
				ToastUtil.show(reason);
			}

			@Override
			public void succeed() {
				ToastUtil.show("提交成功");
				// The whole host activity is closed, not just this fragment.
				act.finishSelf();
			}

		});
	}

	//输入类型：车型、车架号
	public enum inputType {
		carTpye, frameNumber
	}

}
