/*
 * Lets the user pick an image from a gallery app or take one with the camera, shows it in a
 * preview pane, and sends it as an email attachment to the merchant's address. Both picking paths
 * end in onActivityResult, which switches visibility from relativeLayout1 to image_preview_layout
 * and loads a downsampled bitmap. The preview's cancel button and a successful send switch back to
 * the first pane. mFileUri links picking and sending: the gallery result and tekePicFromCamera
 * each set it, and send_photo_listener attaches whatever it holds. The camera is opened only
 * through the permission check under request code 102, either at once or from
 * onRequestPermissionsResult.
 */
package com.seltetix.create.app.v2.cameratab;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CameraActivity extends ModuleBaseActivity {

	private RelativeLayout image_preview_layout;

	private ImageView camera_image_view;

	/**
	 * Request code for the gallery pick; CAMERA_REQUEST below marks a camera capture, and
	 * onActivityResult branches on the two.
	 */
	private final static int REQUEST_CODE = 1;
	/**
	 * Content URI of the current image, null until a pick or capture sets it; the send listener
	 * attaches it as it stands.
	 */
	public Uri mFileUri = null;
	private final static int CAMERA_REQUEST = 2;
	private RelativeLayout relativeLayout1;
	/**
	 * File path of the camera output; the camera result decodes straight from this file, not from
	 * the returned Intent.
	 */
	private String mCurrentPhotoPath;
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBar(false, R.layout.activity_camera, "");

		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		image_preview_layout = (RelativeLayout)findViewById(R.id.image_preview_layout);

		Button btnChooseGalleryImage = (Button)findViewById(R.id.camera_choose_from_gallery);
		ViewUtility.setButton(btnChooseGalleryImage, R.drawable.choose_gallery_simple, R.drawable.choose_gallery_hover, android.R.drawable.ic_menu_gallery);
		ViewUtility.setButtonDimension(btnChooseGalleryImage, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight*0.10f));

		Button btnChooseCameraImage = (Button)findViewById(R.id.camera_choose_from_camera_button);
		ViewUtility.setButton(btnChooseCameraImage, R.drawable.choose_camera_simple, R.drawable.choose_camera_hover, android.R.drawable.ic_menu_camera);
		ViewUtility.setButtonDimension(btnChooseCameraImage, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight*0.10f));

		Button btnCameraCancel = (Button)findViewById(R.id.camera_cancel_button);
		ViewUtility.setButton(btnCameraCancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, android.R.drawable.ic_menu_close_clear_cancel);
		ViewUtility.setButtonDimension(btnCameraCancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight*0.10f));

		camera_image_view = (ImageView)findViewById(R.id.camera_image_view);

		Button btnImageSubmit = (Button)findViewById(R.id.send_us_photo_button);
		ViewUtility.setButton(btnImageSubmit, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
		ViewUtility.setButtonDimension(btnImageSubmit, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight*0.10f));

		Button btnImageCancel = (Button)findViewById(R.id.photo_cancel_button);
		ViewUtility.setButton(btnImageCancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, android.R.drawable.ic_menu_close_clear_cancel);
		ViewUtility.setButtonDimension(btnImageCancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight*0.10f));

		btnChooseGalleryImage.setOnClickListener(choose_image_listener);
		btnChooseCameraImage.setOnClickListener(open_camera_listener);
		btnCameraCancel.setOnClickListener(cancel_button_listener);
		btnImageSubmit.setOnClickListener(send_photo_listener);
		btnImageCancel.setOnClickListener(photo_cancel_listener);

	}

	private OnClickListener photo_cancel_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Goes back from the preview to the choice buttons and leaves mFileUri as it is.
			relativeLayout1.setVisibility(View.VISIBLE);
			image_preview_layout.setVisibility(View.GONE);
		}
	};

	private OnClickListener send_photo_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent emailIntent2 = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent2.setType("image/jpeg");

			// Read on each send, so the address follows the current merchant detail.
			email = globalSingleton.getMerchantDetail().getEmail();

			// Prefer the Gmail app; the last matching activity wins
			PackageManager pm = getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent2, 0);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches){
				// A target qualifies when its package name ends in ".gm" or its activity class
				// name contains "gmail" in any letter case.
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
					best = info;
				}}
			if (best != null) {
				// Pinning the component makes the chooser below offer only this one target.
				emailIntent2.setClassName(best.activityInfo.packageName, best.activityInfo.name);

				emailIntent2.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
				emailIntent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.photoAttachmentTitleText));
				emailIntent2.putExtra(Intent.EXTRA_TEXT, getString(R.string.photoAttachmentMsgText));

				// Carries mFileUri, from either the gallery pick or the camera's FileProvider URI.
				emailIntent2.putExtra(Intent.EXTRA_STREAM, mFileUri);


				startActivity(Intent.createChooser(emailIntent2, "Email:"));

				// The preview closes right after launch, whether or not the message is then sent.
				relativeLayout1.setVisibility(View.VISIBLE);
				image_preview_layout.setVisibility(View.GONE);
			}else{
				// With no matching target the preview stays open.
				Toast.makeText(getApplicationContext(), "No Email client found.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private OnClickListener open_camera_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// 102 matches the case in onRequestPermissionsResult, which calls tekePicFromCamera
			// after a grant; a true result here starts the camera at once.
			if (Utility.checkPermissionsInActivity(102, CameraActivity.this))
			{
				tekePicFromCamera();

			}
		}
	};

	private OnClickListener choose_image_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// CATEGORY_OPENABLE asks only for URIs that can be opened as streams, which decodeUri
			// relies on.
			startActivityForResult(intent,REQUEST_CODE);
		}
	};

	private OnClickListener cancel_button_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes without the slide animation that the back key uses.
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		// The transition is set just after finish so it applies to this exit.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private  void tekePicFromCamera()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If no app handles image capture, nothing happens and no message is shown.
		if (intent.resolveActivity(this.getPackageManager()) != null) {

			// The fixed name means each capture overwrites the previous Pic.jpg in the root of
			// external storage.
			File photo = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
			mCurrentPhotoPath = photo.getAbsolutePath();
			// The authority must match a FileProvider declared for this package with a path
			// covering this file, or getUriForFile throws IllegalArgumentException.
			mFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
			// Grants the camera app write access to the content URI so it can save the photo
			// there.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, CAMERA_REQUEST);
		}

	}

	/**
	 * Marked for API 23 because Activity.shouldShowRequestPermissionRationale exists from that
	 * level.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		boolean permissionGranted = true;

		// One denial is enough to treat the request as refused; an empty grantResults array leaves
		// the flag true.
		for (int grantResult : grantResults) {
			if (grantResult ==PackageManager.PERMISSION_DENIED) {
				permissionGranted=false;
				break;
			}
		}

		switch (requestCode)
		{
			case 102:

				if(permissionGranted)
				{
					tekePicFromCamera();
				}else
				{
					// When both rationales are true, the user refused without choosing not to be
					// asked again, and the screen just closes. Otherwise a dialog offers the app's
					// settings page, where the permissions can be granted by hand. Every branch
					// ends by finishing this activity.
					if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
							shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA))
					{
						finish();

					}else
					{
						DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(CameraActivity.this, getString(R.string.write_external_permission_with_camera), new DialogUtils.SuccessAndCancelCallBack() {
							@Override
							public void onClickOk() {

								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// A "package:" URI with this app's name selects its details screen
								// in Settings.
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
								finish();

							}

							@Override
							public void onClickCancel() {

								finish();
							}
						});
					}
				}

				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any Exception thrown by either branch is caught and ignored below, so the super call at
		// the end still runs.
		try {
			if (requestCode == REQUEST_CODE) {
				if (resultCode == RESULT_OK) {

					relativeLayout1.setVisibility(View.GONE);
					image_preview_layout.setVisibility(View.VISIBLE);

					try {
						Bitmap image_bitmap_camera_pic;
						ByteArrayOutputStream stream_camera_pic = new ByteArrayOutputStream();

						// Stored so a send attaches the picked image, replacing any earlier camera
						// URI.
						mFileUri = data.getData();

						// decodeUri picks a sample size that keeps both sides at or above 50 px,
						// so the preview bitmap is small.
						image_bitmap_camera_pic = decodeUri(this, data.getData(), 50);
						if (image_bitmap_camera_pic.getHeight() > 1200 || image_bitmap_camera_pic.getWidth() > 1200) {
							image_bitmap_camera_pic.compress(Bitmap.CompressFormat.JPEG, 50, stream_camera_pic);

						} else {
							image_bitmap_camera_pic.compress(Bitmap.CompressFormat.JPEG, 50, stream_camera_pic);
						}

						camera_image_view.setImageBitmap(image_bitmap_camera_pic);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

			// Not an else-if; both checks run, but a request code can match only one of them.
			if (requestCode == CAMERA_REQUEST) {

				if (resultCode == RESULT_OK) {

					if (resultCode == RESULT_OK) {

						relativeLayout1.setVisibility(View.GONE);
						image_preview_layout.setVisibility(View.VISIBLE);

						Bitmap bmp = null;
						// Preview size in pixels, which is zero if the view has not been laid out
						// yet.
						int targetW = camera_image_view.getWidth();
						int targetH = camera_image_view.getHeight();

						BitmapFactory.Options bmOptions = new BitmapFactory.Options();
						// First pass reads only the photo's dimensions into bmOptions, without
						// allocating pixels.
						bmOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

						int photoW = bmOptions.outWidth;
						int photoH = bmOptions.outHeight;
						int scaleFactor = 1;

						if (targetW > 0 || targetH > 0) {
							// Example: a 4000×3000 photo in a 1000×800 view gives min(4, 3) = 3.
							// The decoder rounds inSampleSize down to a power of two, so the photo
							// loads at half size, 2000×1500.
							scaleFactor = Math.min(photoW / targetW, photoH / targetH);
						}

						bmOptions.inJustDecodeBounds = false;
						bmOptions.inSampleSize = scaleFactor;
						bmOptions.inPurgeable = true;
						bmp = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

						camera_image_view.setImageBitmap(bmp);
					}
				}
			}
		}catch(Exception e){

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	//This method automatically decreases the image size and returns a optimum bitmap image
	public static Bitmap decodeUri(Context c, Uri uri, final int requiredSize) throws FileNotFoundException {
		// Makes two passes over the content. The first reads only the bounds; then scale doubles
		// while both halved sides stay at or above requiredSize. With requiredSize 50, a 4000×3000
		// image halves five times to 125×93 and decodes with inSampleSize 32.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri), null, o);

		// If the bounds could not be read, outWidth is -1, the loop stops at once and scale stays
		// 1.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		while (true) {
			if (width_tmp / 2 < requiredSize
					|| height_tmp / 2 < requiredSize) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		// A second stream is opened because the bounds pass has consumed the first.
		return BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri), null, o2);
	}
}
