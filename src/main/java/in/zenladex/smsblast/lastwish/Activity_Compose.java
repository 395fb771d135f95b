/*
 * Screen for composing a scheduled wish: the user chooses a type from the spinner, enters a
 * recipient and message, and can attach an image document, a camera photo or a sound recording,
 * then picks a sending date. Attachments arrive through onActivityResult, which stores the URI, a
 * resolved file path and a type code. sendWish and the attachment preview later read these.
 * sendWish validates the form and the date, builds a PoJo_Wish and hands it to WishSubmitter with
 * request code 1002, and the reply comes back through showLoading and onResult. On a successful
 * reply the first returned wish goes back to the caller as the activity result and the screen
 * closes. A circular-reveal menu over an overlay offers the three attachment sources.
 */
package in.zenladex.smsblast.lastwish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.zenladex.smsblast.DialogScreen.MediaDialog;
import in.zenladex.smsblast.Utils.Application;
import in.zenladex.smsblast.Utils.AppUtils;
import in.zenladex.smsblast.Utils.PoJo_Wish;
import in.zenladex.smsblast.Utils.ProgressDialogHelper;
import in.zenladex.smsblast.Utils.InterstitialAdManager;
import in.zenladex.smsblast.Utils.WishSubmitter;
import in.zenladex.smsblast.Utils.LoadCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import photo.popup.ui.window.FullPhotoPopup;

public class Activity_Compose extends AppCompatActivity implements View.OnClickListener, LoadCallback, DatePickerDialog.OnDateSetListener {
    /**
     * nowCalendar is the moment the screen was created and is the reference for checkScheduleDate;
     * sendCalendar is the chosen sending day, replaced whole by each date pick and formatted into
     * the wish.
     */
    Calendar nowCalendar, sendCalendar;
    DatePickerDialog datePicker;
    Spinner typeSpinner;
    Button sendButton;
    RelativeLayout timeLayout;
    TextView dateText;
    EditText numberField, messageField;
    ProgressDialogHelper progressHelper;
    TextView attachmentText;
    InterstitialAdManager interstitialAdManager;
    /**
     * attachmentUri is what the picker, camera or recorder returned; attachmentPath is the file
     * path resolved from it, and a non-null path is what sendWish and the preview treat as having
     * an attachment.
     */
    Uri attachmentUri;
    String attachmentPath;
    ImageView attachmentImage;
    AdView adView;
    ConstraintLayout baseLayout;
    private View menuContainer, menuGallery, menuCamera, menuRecord;
    private View overlayView;
    /**
     * Flips at the start of showMenu and hideMenu, not when their animations end, so a tap during
     * an animation toggles it again.
     */
    private boolean menuOpen = false;
    /**
     * Codes from the option_type_code array indexed by spinner position, so the array must hold
     * one entry per spinner item.
     */
    String[] typeCodes;
    /**
     * Attachment type code sent with the wish: "6450" from onCreate until an accepted attachment
     * result overwrites it; the preview click uses it to choose a viewer.
     */
    String attachType;

    /**
     * The capture returns under 5002, where onActivityResult reads the thumbnail bitmap from the
     * result extras.
     */
    private void launchCamera() {
        // When the permission is missing, the request goes out and nothing launches.
        // onRequestPermissionsResult calls this method again for code 8003 once it is granted.
        if (checkCameraPermission()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 5002);
        }
    }

    /**
     * Picked documents return under 5001; storage permission is requested under 8002, whose grant
     * handler calls this method again.
     */
    private void pickDocument() {
        // ACTION_OPEN_DOCUMENT lets the user choose a file through the system picker
        if (checkStoragePermission()) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // Only show results that can be opened
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 5001);
        }
    }

    /**
     * Checks the AppUtils.PERMISSIONS set; when AppUtils.hasPermissions reports it missing, it
     * starts the request under 8003 and returns false so the caller waits for
     * onRequestPermissionsResult.
     */
    private boolean checkCameraPermission() {
        if (!AppUtils.hasPermissions(this, AppUtils.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, AppUtils.PERMISSIONS, 8003);
            return false;
        } else {
            return true;
        }


    }

    /**
     * The type code is read before validation, and the wish is built only if validateForm passes,
     * which includes the date check.
     */
    private void sendWish() {
        int position = typeSpinner.getSelectedItemPosition();
        String code = typeCodes[position];
        if (validateForm()) {
            // Recipient and message both pass through AppUtils.encodeUrl before being stored in
            // the wish.
            String number = AppUtils.encodeUrl(numberField.getText().toString());
            String message = AppUtils.encodeUrl(messageField.getText().toString());
            PoJo_Wish wishData = new PoJo_Wish();
            wishData.setUserid(Application.appSession.getUserId());
            // An attachment is sent only when a file path was resolved; the file is read into a
            // string by AppUtils.readFileAsBase64 and its extension is kept separately.
            if (attachmentPath != null) {
                File file = new File(attachmentPath);
                wishData.setWishattachment(AppUtils.readFileAsBase64(file));
                String absolutePath = file.getAbsolutePath();
                // The extension keeps its dot and comes from the last dot in the whole path, e.g.
                // /storage/pics/img.01.jpg gives .jpg.
                String fileExtension = absolutePath.substring(absolutePath.lastIndexOf("."));
                wishData.setAttachtypeformat(fileExtension);
            }
            wishData.setWishcode(code);
            wishData.setWishreceipt(number);
            wishData.setWishsubject(message);
            // The sending time uses AppUtils.DATE_FORMAT, the same format checkScheduleDate
            // compares.
            wishData.setWishtime(AppUtils.DATE_FORMAT.format(sendCalendar.getTime()));
            wishData.setAttachtype(attachType);
            // This activity is passed as the callback, and 1002 is the request code onResult
            // checks before reading the reply.
            new WishSubmitter(this, "https://wishes.example/Webservice/upload_wish.php", 1002, wishData);

        }
    }

    /**
     * Checks stop at the first failure, so only one field shows an error at a time: position 0
     * needs a valid email, position 1 needs a '+' anywhere in the recipient, and every type needs
     * a message of at least 3 characters. Only when these pass is the date checked, and a rejected
     * date reopens the picker instead of focusing a field.
     */
    private boolean validateForm() {
        int position = typeSpinner.getSelectedItemPosition();
        View focus = null;

        if (position == 0 && !AppUtils.isValidEmail(
                numberField.getText().toString())) {

            numberField.setError("Email not valid");
            focus = numberField;
        } else if (position == 1 &&
                !numberField.getText().toString().contains("+")) {

            numberField.setError("Add + with country code");
            focus = numberField;
        } else if (messageField.getText().toString().length() < 3) {
            messageField.setError("Please enter atleast 3 word");
            focus = messageField;
        } else {
            if (!checkScheduleDate()) {
                showDatePicker();
                return false;
            } else
                return true;
        }
        // focus is always set on this path, because the only passing branch returns before
        // reaching here.
        focus.requestFocus();
        return false;
    }

    private boolean checkStoragePermission() {

        if (!AppUtils.hasPermissions(this, AppUtils.STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, AppUtils.STORAGE_PERMISSIONS, 8002);
            return false;
        } else {
            return true;
        }


    }

    /**
     * The same dialog built in onCreate is reused on every call; its date is not reset from
     * sendCalendar here.
     */
    private void showDatePicker() {
        this.datePicker.show();
    }

    /**
     * Stores the camera bitmap in the device image store under the title LastWISH and parses the
     * returned string into a Uri, so the camera result gets a content URI like a picked file.
     */
    public Uri saveImageToUri(Context context, Bitmap bitmap) {
        return Uri.parse(
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        bitmap, "LastWISH", null));
    }

    /**
     * For content URIs the name comes from the provider's DISPLAY_NAME column; otherwise, or when
     * that yields nothing, it is the last path segment, e.g. a path /sdcard/Music/rec.amr gives
     * rec.amr, and a path without '/' is returned whole.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns
                            .DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Calendar.getInstance starts at the current instant and set(year, month, day) changes only
     * the date, so the time of day stays that of the call; month is zero-based, matching
     * DatePicker, e.g. March is 2.
     */
    public Calendar buildCalendar(int day, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal;
    }

    /**
     * Called when a submission starts; it shows the progress dialog that onResult dismisses.
     */
    @Override
    public void showLoading(int requestCode) {
        progressHelper.show(false);
        Log.e("result error", requestCode + "");
    }

    @Override
    public void onResult(String result, int requestCode) {
        Log.e("result", result + "");
        try {
            // Dismissed first, so the progress dialog is hidden whatever the reply holds.
            progressHelper.dismiss();
            // An empty reply asks the user to retry; a non-empty 1002 reply whose replycode is not
            // "1" is dropped without a message and the screen stays open.
            if (!result.equals("")) {
                if (requestCode == 1002) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("replycode").equalsIgnoreCase("1")) {
                        Type type = new TypeToken<ArrayList<PoJo_Wish>>() {
                        }.getType();
                        Gson gson = new Gson();
                        PoJo_Wish pojoWish = new PoJo_Wish();
                        // Gson maps the wishdata array into PoJo_Wish objects; only the first is
                        // returned, and an empty array returns a blank PoJo_Wish.
                        ArrayList<PoJo_Wish> wishes = gson.fromJson(
                                jsonObject.getJSONArray("wishdata").toString(), type);
                        if (wishes.size() > 0)
                            pojoWish = wishes.get(0);
                        Bundle conData = new Bundle();
                        // The wish goes back to the calling screen as a Serializable extra under
                        // WISH with RESULT_OK, and the screen then finishes.
                        conData.putSerializable("WISH", pojoWish);
                        Intent intent = new Intent();
                        intent.putExtras(conData);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }

            } else {
                Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing replycode or wishdata key lands here with the same retry
            // toast as an empty reply.
            Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Results without an intent are ignored, including cancelled pickers; the camera branch
        // also needs the intent because the thumbnail comes in its extras.
        if (resultData != null) {
            try {
                // Each accepted result replaces the previous attachment by overwriting the URI,
                // shown name, path and type code: image picks and camera shots get 6451,
                // recordings 6452.
                if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
                    // The URI of the selected document comes back in the result intent.
                    attachmentUri = resultData.getData();
                    attachmentText.setText(getFileName(attachmentUri));
                    attachmentPath = AppUtils.getFilePath(this, resultData.getData());
                    attachType = "6451";

                } else if (requestCode == 5002 && resultCode == Activity.RESULT_OK) {

                    // The camera gives only a thumbnail in the data extra; saving it to the image
                    // store lets a file path be resolved as for a picked file.
                    Bitmap imageBitmap = (Bitmap) resultData.getExtras().get("data");
                    attachmentUri = saveImageToUri(getBaseContext(), imageBitmap);
                    attachmentText.setText(getFileName(attachmentUri));
                    attachmentPath = AppUtils.getFilePath(this, attachmentUri);
                    attachType = "6451";

                } else if (requestCode == 5003 && resultCode == Activity.RESULT_OK) {
                    attachmentUri = resultData.getData();

                    attachmentText.setText(getFileName(attachmentUri));
                    attachmentPath = AppUtils.getFilePath(this, resultData.getData());
                    attachType = "6452";

                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Log.e("error", e.toString() + "");
            }


        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; a second press leaves the screen.
        if (menuOpen) {
            hideMenu();
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click closes the menu before it is routed; the overlay has no case below, so
        // tapping it only closes the menu.
        hideMenu();
        switch (v.getId()) {
            case R.id.menu1:
                pickDocument();
                break;
            case R.id.menu2:
                launchCamera();
                Toast.makeText(this, "Camera", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu3:
                // Recording goes through the system sound recorder with no permission check here
                // and returns under 5003.
                Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                startActivityForResult(intent, 5003);
                Toast.makeText(this, "Mic recording", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_send:
                sendWish();
                break;
            case R.id.layout_time:
                showDatePicker();
                break;
            case R.id.txt_attachment:
                // The preview needs a resolved path; the type code picks the photo popup for
                // images and MediaDialog for anything else, such as recordings.
                if (attachmentPath != null) {
                    if (attachType == "6451") {
                        new FullPhotoPopup(this, R.layout.popup_photo_full, v, attachmentPath, null);
                    } else {
                        MediaDialog mediaDialog = new MediaDialog(this, R.style.fullscreen_dialog,
                                attachmentPath);
                        mediaDialog.show();
                    }
                } else {
                    Toast.makeText(this, "Please select media first!", Toast.LENGTH_SHORT).show();
                }

                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before any listener is set and before the date setup below writes to
        // dateText.
        setContentView(R.layout.activity_compose);
        interstitialAdManager = new InterstitialAdManager(this);
        attachmentUri = null;
        attachmentPath = null;
        progressHelper = new ProgressDialogHelper(this);
        attachType = "6450";
        menuContainer = findViewById(R.id.the_menu);
        menuGallery = findViewById(R.id.menu1);
        menuCamera = findViewById(R.id.menu2);
        menuRecord = findViewById(R.id.menu3);
        timeLayout = findViewById(R.id.layout_time);
        sendButton = findViewById(R.id.btn_send);
        attachmentText = findViewById(R.id.txt_attachment);
        dateText = findViewById(R.id.txt_date);
        numberField = findViewById(R.id.edt_number);
        messageField = findViewById(R.id.edt_message);
        typeSpinner = findViewById(R.id.spinner);
        baseLayout = findViewById(R.id.layout_base);
        typeCodes = getResources().getStringArray(R.array.option_type_code);
        overlayView = findViewById(R.id.overlay);
        attachmentImage = findViewById(R.id.img_attachment);
        // Choosing position 1, the type that validateForm checks for a '+', shows a hint about the
        // country-code format.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    Snackbar snackbar = Snackbar.make(baseLayout, "Add country code like (+91XXXXXX)", Snackbar
                            .LENGTH_LONG);
                    snackbar.setAction("Action", null);
                    snackbar.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Taken once here; checkScheduleDate compares every chosen date against this instant.
        this.nowCalendar = Calendar.getInstance(TimeZone.getDefault());
        this.nowCalendar.setTime(new Date());

        int nowDay = nowCalendar.get(Calendar.DATE);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowYear = nowCalendar.get(Calendar.YEAR);

        // The first sending date is today, and the label shows it without checkScheduleDate having
        // accepted it.
        sendCalendar = buildCalendar(nowDay, nowMonth, nowYear);
        dateText.setText("Sending time : " + AppUtils.DATE_FORMAT.format(sendCalendar.getTime()));
        // The dialog opens on sendCalendar's year, zero-based month and day.
        this.datePicker = new DatePickerDialog(this, this, sendCalendar.get(Calendar.YEAR),
                sendCalendar.get(Calendar.MONTH), sendCalendar.get(Calendar.DATE));


        menuGallery.setOnClickListener(this);
        menuCamera.setOnClickListener(this);
        menuRecord.setOnClickListener(this);
        // The overlay shares this click handler so a tap outside the menu closes it.
        overlayView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        attachmentText.setOnClickListener(this);
        // The attachment image toggles the menu through its own listener, because onClick would
        // close the menu before handling the tap.
        attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!menuOpen) {
                    showMenu();
                } else {
                    hideMenu();
                }
            }
        });

        adView = findViewById(R.id.adView);
        // The banner loads here and is made visible only in onAdLoaded; a failed load is just
        // logged.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("admob fail", errorCode + "");
            }

            @Override
            public void onAdLoaded() {
                Log.e("admob loaded", "showing");
                adView.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        sendCalendar = buildCalendar(day, month, year);
        checkScheduleDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial is shown whenever this screen is destroyed, including after finish from
        // a send or back press.
        interstitialAdManager.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With an empty result array the loops below are skipped and the action runs again, which
        // checks the permissions and requests them once more.
        int total = grantResults.length;
        // The first denied permission ends the handling. If the system will no longer show a
        // rationale, it offers the settings dialog, otherwise a toast.
        if (requestCode == 8002) {
            for (int i = 0; i < total; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                        showPermissionDeniedDialog();
                    } else {
                        Toast.makeText(this, "Please grant permission", Toast
                                .LENGTH_SHORT).show();
                    }
                    return;
                }
            }
            // Runs only when every permission was granted, so a denial is not asked again at once.
            pickDocument();
        } else if (requestCode == 8003) {
            // Same handling as above for the AppUtils.PERMISSIONS request from
            // checkCameraPermission; after a full grant the camera opens.
            for (int i = 0; i < total; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                        showPermissionDeniedDialog();
                    } else {
                        Toast.makeText(this, "Please grant permission", Toast
                                .LENGTH_SHORT).show();
                    }
                    return;
                }
            }
            launchCamera();
        }
    }

    /**
     * The allowed range is decided by AppUtils.isDateRangeValid on the two formatted strings.
     * nowCalendar is fixed when the screen is created, not refreshed on each call. On rejection
     * the label keeps the last accepted time and only a toast appears.
     */
    public boolean checkScheduleDate() {
        String presentDate = AppUtils.DATE_FORMAT.format(nowCalendar.getTime());
        String compareDate = AppUtils.DATE_FORMAT.format(sendCalendar.getTime());
        if (AppUtils.isDateRangeValid(presentDate, compareDate)) {
            dateText.setText("Sending time : " + AppUtils.DATE_FORMAT.format(sendCalendar.getTime
                    ()));
            return true;
        } else {
            Toast.makeText(this, "Please select after three month date",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Tapping outside cannot dismiss the dialog; Cancel only shows a toast, and Setting opens this
     * app's details page in system settings. onActivityResult has no branch for 1258, so returning
     * from settings changes nothing until the user tries the action again.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission denied")
                .setMessage("Without permission the app is unable to complete it's all feature" +
                        ".To access all feature of application allow permission from settings")
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(Activity_Compose.this, "Permission required to access " +
                                        "the feature",
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(android.provider.Settings
                                .ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 1258);
                    }
                });
        builder.show();
    }

    public void hideMenu() {
        // menuOpen is cleared before the animation, while the container and overlay are hidden
        // only when it ends, so they stay on screen while the circle shrinks.
        menuOpen = false;

        // get the center for the clipping circle
        int cx = menuContainer.getRight() - 200;
        int cy = menuContainer.getBottom();

        // get the initial radius for the clipping circle
        int initialRadius = menuContainer.getWidth();
        // The circle is centred 200 px left of the container's right edge on its bottom, e.g.
        // right 1080 gives cx 880, and shrinks from the container width to 0 over the default
        // duration.
        Animator anim = ViewAnimationUtils.createCircularReveal(menuContainer, cx, cy,
                initialRadius, 0);
        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuContainer.setVisibility(View.INVISIBLE);
                menuContainer.setVisibility(View.GONE);

                overlayView.setVisibility(View.INVISIBLE);
                overlayView.setVisibility(View.GONE);
            }
        });

        // start the animation
        anim.start();
    }

    public void showMenu() {
        menuOpen = true;
        // The container is set invisible before the reveal is built and made visible just before
        // start, so the reveal clips it from radius 0.
        menuContainer.setVisibility(View.INVISIBLE);

        // get the center for the clipping circle
        int cx = menuContainer.getRight() - 200;
        int cy = menuContainer.getBottom();

        // get the final radius for the clipping circle
        int finalRadius = Math.max(menuContainer.getWidth(), menuContainer.getHeight());

        Animator anim = ViewAnimationUtils.createCircularReveal(menuContainer, cx, cy, 0,
                finalRadius);
        anim.setDuration(600);
        menuContainer.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        anim.start();

        Animation galleryAnimation = AnimationUtils.loadAnimation(this, R.anim.popeup);
        Animation cameraAnimation = AnimationUtils.loadAnimation(this, R.anim.popeup);
        Animation recordAnimation = AnimationUtils.loadAnimation(this, R.anim.popeup);
        // All three items use the same popeup animation, started 50, 100 and 150 ms late so they
        // appear one after another.
        galleryAnimation.setStartOffset(50);
        cameraAnimation.setStartOffset(100);
        recordAnimation.setStartOffset(150);

        menuGallery.startAnimation(galleryAnimation);
        menuCamera.startAnimation(cameraAnimation);
        menuRecord.startAnimation(recordAnimation);
    }
}
