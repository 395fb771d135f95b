/*
 * Lets a user edit or delete one saved wish handed in through the launching intent, then reports
 * the outcome to the caller as an activity result. onCreate fills the recipient, message, option
 * spinner, attachment label and send date from the serialized wish. The gallery, camera and
 * recorder menu entries replace the attachment through startActivityForResult, and
 * onActivityResult then sets attachmentPath and attachType. Update runs sendWish, which validates
 * the input and passes a rebuilt wish to WishLinkSubmitter; the delete menu item goes through
 * UrlLoader. Both replies arrive in onResult, where process code 1004 is an update and 1005 a
 * delete, and a reply code of "1" closes the screen with a result that carries the list position.
 */
package in.zenladex.smsblast.lastwish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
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
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.zenladex.smsblast.DialogScreen.MediaDialog;
import in.zenladex.smsblast.Utils.Application;
import in.zenladex.smsblast.Utils.AppUtils;
import in.zenladex.smsblast.Utils.InterstitialAdManager;
import in.zenladex.smsblast.Utils.LoadCallback;
import in.zenladex.smsblast.Utils.PoJo_Wish;
import in.zenladex.smsblast.Utils.ProgressDialogHelper;
import in.zenladex.smsblast.Utils.UrlLoader;
import in.zenladex.smsblast.Utils.WishLinkSubmitter;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.popup.ui.window.FullPhotoPopup;

public class Activity_WishUpdate extends AppCompatActivity implements View.OnClickListener, LoadCallback, DatePickerDialog.OnDateSetListener {
    /**
     * Uri of an attachment chosen or captured on this screen; it stays null until onActivityResult
     * sets it.
     */
    Uri attachmentUri;
    /**
     * File path of a new attachment. When it is non-null, sendWish reads and Base64-encodes the
     * file, and tapping the attachment label previews this local file instead of the stored one.
     */
    private String attachmentPath;
    /**
     * Name of the attachment already stored with the wish; it is passed to WishLinkSubmitter on
     * every update, whether or not a new file was picked.
     */
    String attachmentUrlName;
    /**
     * Attachment type of the wish as loaded. It never changes after onCreate, so the submitter and
     * the preview of the stored file still see the original type after attachType has moved on.
     */
    private String wishAttachType;
    /**
     * Flipped by showMenu and hideMenu; the image tap and Back read it to decide whether to open
     * or close the menu.
     */
    private boolean menuOpen = false;
    ImageView attachmentImage;
    RelativeLayout timeLayout;
    /**
     * Moment the screen was created. validateSendDate uses it as the lower bound, so that bound
     * does not move while the screen stays open.
     */
    Calendar currentCalendar;
    Calendar sendCalendar;
    private String wishId;
    Button sendButton;
    TextView attachmentText, dateText;
    DatePickerDialog datePickerDialog;
    ProgressDialogHelper loadingDialog;
    InterstitialAdManager interstitialAdManager;
    /**
     * Code sent as the wish's attachment type. It starts from the loaded wish, and
     * onActivityResult overwrites it according to where the new file came from.
     */
    String attachType;
    EditText numberInput;
    EditText messageInput;
    /**
     * List position from the launching intent, -1 when absent; both result intents echo it back to
     * the caller.
     */
    int position;
    private View overlayView;
    Spinner codeSpinner;
    private View menuContainer, menuGallery, menuCamera, menuRecord;
    /**
     * Indexed by spinner position in sendWish, so its entries must line up with the spinner items.
     */
    String[] optionCodes;
    ConstraintLayout baseLayout;
    /**
     * Full address of the stored attachment, or an empty string when the wish has none; onClick
     * reads the empty string as "no media".
     */
    private String mediaUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose);


        loadingDialog = new ProgressDialogHelper(this);
        interstitialAdManager = new InterstitialAdManager(this);

        // Nothing has been picked yet. The attachType default is replaced a few lines later by the
        // loaded wish's type.
        attachmentUri = null;
        attachmentPath = null;
        attachType = "6450";

        menuContainer = findViewById(R.id.the_menu);
        menuGallery = findViewById(R.id.menu1);
        menuCamera = findViewById(R.id.menu2);
        menuRecord = findViewById(R.id.menu3);


        timeLayout = findViewById(R.id.layout_time);
        sendButton = findViewById(R.id.btn_send);
        attachmentText = findViewById(R.id.txt_attachment);
        dateText = findViewById(R.id.txt_date);
        numberInput = findViewById(R.id.edt_number);
        messageInput = findViewById(R.id.edt_message);
        codeSpinner = findViewById(R.id.spinner);
        baseLayout = findViewById(R.id.layout_base);
        optionCodes = getResources().getStringArray(R.array.option_type_code);

        overlayView = findViewById(R.id.overlay);
        attachmentImage = findViewById(R.id.img_attachment);
        attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!menuOpen)
                    showMenu();
                else hideMenu();
            }
        });

        codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 1 is the entry whose recipient validateInputs checks for a "+", so the
                // snackbar reminds the user of the country code format.
                if (i == 1) {
                    Snackbar snackbar = Snackbar.make(baseLayout, "Add country code like (+91XXXXXX)", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Action", null);
                    snackbar.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        currentCalendar = Calendar.getInstance(TimeZone.getDefault());
        currentCalendar.setTime(new Date());


        // createCalendar sets only year, month and day, so the time of day stays at now. Today is
        // shown until the stored time is parsed below.
        sendCalendar = createCalendar(currentCalendar.get(Calendar.DAY_OF_MONTH), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.YEAR));
        dateText.setText("Sending time : " + AppUtils.DATE_FORMAT.format(sendCalendar.getTime()));
        // The picker opens on whatever date it was built with, so it is rebuilt after parsing to
        // open on the stored date.
        datePickerDialog = new DatePickerDialog(this, this, sendCalendar.get(Calendar.YEAR), sendCalendar.get(Calendar.MONTH), sendCalendar.get(Calendar.DAY_OF_MONTH));


        menuGallery.setOnClickListener(this);
        menuCamera.setOnClickListener(this);
        menuRecord.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        attachmentText.setOnClickListener(this);
        sendButton.setText("Update");

        Intent intent = getIntent();
        position = intent.getIntExtra("position", -1);
        Bundle bundle = intent.getExtras();
        // The caller must put a serialized PoJo_Wish under "WISH". Without extras, or without that
        // entry, the calls that follow throw a NullPointerException.
        PoJo_Wish wish = (PoJo_Wish) bundle.getSerializable("WISH");

        wishId = wish.getWishid();
        // The stored text is URL-encoded, and sendWish encodes it again with encodeUrl, so it is
        // decoded here for editing.
        messageInput.setText(AppUtils.decodeUrl(wish.getWishsubject()));
        numberInput.setText(AppUtils.decodeUrl(wish.getWishreceipt()));

        // Stored code "7502" selects spinner index 1; any other code selects index 0.
        if (wish.getWishcode().equals("7502"))
            codeSpinner.setSelection(1);
        else
            codeSpinner.setSelection(0);


        // An empty attachment name leaves mediaUrl as "", so tapping the label shows the "select
        // media" toast.
        if (!"".equals(wish.getWishattachment())) {
            attachmentText.setText(wish.getWishattachment());
            attachmentUrlName = wish.getWishattachment();
            mediaUrl = "https://wishes.example/Webservice/uploads/" + wish.getWishattachment();
        } else mediaUrl = "";

        wishAttachType = wish.getAttachtype();
        attachType = wishAttachType;

        // If the stored time does not parse, the default of today and its picker stay in place,
        // and the exception is only printed.
        try {
            Date selectedDate = AppUtils.DATE_FORMAT.parse(wish.getWishtime());
            sendCalendar.setTime(selectedDate);
            dateText.setText("Sending time : " + AppUtils.DATE_FORMAT.format(sendCalendar.getTime()));
            datePickerDialog = new DatePickerDialog(this, this, sendCalendar.get(Calendar.YEAR), sendCalendar.get(Calendar.MONTH), sendCalendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu item sends the delete request; UrlLoader's reply comes back to onResult under
        // 1005.
        if (item.getItemId() == R.id.action_settings) {
            String url = "https://wishes.example/Webservice/lastwish_deletewish.php?wishid=" + wishId + "&userid=" + Application.appSession.getUserId();

            new UrlLoader(this, url, 1005);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picked date is stored even if it fails validation. validateSendDate only updates the
        // label or shows a toast, which is why validateInputs checks the date again before
        // sending.
        sendCalendar = createCalendar(dayOfMonth, month, year);
        validateSendDate();
    }

    private void sendWish() {
        // The spinner position selects the matching entry of the option code array.
        String wishCode = optionCodes[codeSpinner.getSelectedItemPosition()];
        if (validateInputs()) {
            String wishReceipt = AppUtils.encodeUrl(numberInput.getText().toString());
            String wishSubject = AppUtils.encodeUrl(messageInput.getText().toString());
            PoJo_Wish wish = new PoJo_Wish();
            wish.setUserid(Application.appSession.getUserId());
            // Without a new file, no attachment data or format is set on the wish. The stored name
            // and the original type still go to WishLinkSubmitter below.
            if (attachmentPath != null) {

                File attachment = new File(attachmentPath);
                wish.setWishattachment(AppUtils.readFileAsBase64(attachment));
                String absolutePath = attachment.getAbsolutePath();
                // The extension keeps its dot: for example, "/storage/pics/IMG_1.jpg" gives
                // ".jpg".
                String fileExtension = absolutePath.substring(absolutePath.lastIndexOf("."));
                wish.setAttachtypeformat(fileExtension);


            }
            wish.setWishcode(wishCode);
            wish.setWishreceipt(wishReceipt);
            wish.setWishsubject(wishSubject);
            // Setting the loaded id ties this request to the existing wish rather than a new one.
            wish.setId(wishId);
            wish.setWishtime(AppUtils.DATE_FORMAT.format(sendCalendar.getTime()));
            wish.setAttachtype(attachType);


            // The reply is handled in onResult under process code 1004.
            new WishLinkSubmitter(this, "https://wishes.example/Webservice/lastwish_uploadwishupdate.php", 1004, wish, attachmentUrlName, wishAttachType);


        }

    }


    /**
     * Checks run in order and stop at the first failure, which sets an error and focuses that
     * field. Spinner index 0 needs a valid email and index 1 needs a "+" anywhere in the
     * recipient; any other index skips the recipient check. The message must be at least 3
     * characters long, and a bad date opens the picker.
     */
    private boolean validateInputs() {
        if (codeSpinner.getSelectedItemPosition() == 0 && !AppUtils.isValidEmail(numberInput.getText().toString())) {
            numberInput.setError("Email not valid");
            numberInput.requestFocus();
            return false;
        } else if (codeSpinner.getSelectedItemPosition() == 1 && !numberInput.getText().toString().contains("+")) {
            numberInput.setError("Add + with country code");
            numberInput.requestFocus();
            return false;
        }

        if (messageInput.getText().toString().length() < 3) {
            messageInput.setError("Please enter atleast 3 word");
            messageInput.requestFocus();
            return false;
        }

        if (!validateSendDate()) {
            showDatePicker();
            return false;
        }

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interstitial is shown after super.onDestroy, whenever this screen is destroyed.
        interstitialAdManager.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = 0;
        int dataSize = grantResults.length;
        if (requestCode == 8002) {
            while (i < dataSize) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // no rationale to show means the user denied for good; point to the app settings
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                        showPermissionDeniedDialog();
                    else
                        Toast.makeText(this, "Please grant permission", Toast.LENGTH_SHORT).show();
                    return;
                }
                i++;
            }
            openFilePicker();
        } else if (requestCode == 8003) {
            while (i < dataSize) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                        showPermissionDeniedDialog();
                    else
                        Toast.makeText(this, "Please grant permission", Toast.LENGTH_SHORT).show();
                    return;
                }
                i++;
            }
            openCamera();
        }

    }

    /**
     * Returns true if the permissions are already held. Otherwise it starts the request and
     * returns false, so the caller stops and onRequestPermissionsResult resumes it later.
     */
    private boolean checkStoragePermission() {
        if (!AppUtils.hasPermissions(this, AppUtils.STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, AppUtils.STORAGE_PERMISSIONS, 8002);
            return false;
        }
        return true;
    }

    private boolean checkCameraPermission() {
        if (!AppUtils.hasPermissions(this, AppUtils.PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, AppUtils.PERMISSIONS, 8003);
            return false;
        }
        return true;
    }


    /**
     * Only openable image documents can be picked; the result comes back under 5001.
     */
    private void openFilePicker() {
        if (!checkStoragePermission())
            return;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 5001);
    }

    /**
     * No output Uri is given, so the camera returns a small bitmap in the "data" extra under 5002.
     */
    private void openCamera() {
        if (checkCameraPermission()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 5002);
        }


    }

    private void showDatePicker() {
        datePickerDialog.show();
    }


    @Override
    public void showLoading(int processCode) {

        loadingDialog.show(false);
        Log.e("result error", processCode + "");
    }

    /**
     * The loading dialog is dismissed first so that every outcome hides it. Empty data or
     * malformed JSON shows "Try again", while a reply code other than "1" leaves the screen open
     * with no message.
     */
    @Override
    public void onResult(String data, int processCode) {
        Log.e("result", data + "");
        try {

            loadingDialog.dismiss();
            if (!data.equals("")) {
                if (processCode == 1004) {
                    JSONObject jObj = new JSONObject(data);
                    if (jObj.getString("replycode").equalsIgnoreCase("1")) {

                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // a list of PoJo_Wish instead of raw maps.
                        Type wishListType = new TypeToken<ArrayList<PoJo_Wish>>() {
                        }.getType();

                        Gson gson = new Gson();
                        JSONArray wishesJarray = jObj.getJSONArray("wishdata");

                        ArrayList<PoJo_Wish> wishes = gson.fromJson(wishesJarray.toString(),
                                wishListType);

                        // If the server returns an empty list, an empty PoJo_Wish is sent back to
                        // the caller instead.
                        PoJo_Wish wish = new PoJo_Wish();
                        if (wishes.size() > 0)
                            wish = wishes.get(0);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WISH", wish);

                        Intent result = new Intent();
                        // 731 marks the update result here and 732 the delete result below; the
                        // caller uses it with position to update its list.
                        result.putExtra("wishevent", 731);
                        result.putExtra("position", position);
                        result.putExtras(bundle);

                        setResult(RESULT_OK, result);
                        finish();
                    }
                } else if (processCode == 1005) {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("replycode").equalsIgnoreCase("1")) {

                        Intent result = new Intent();
                        result.putExtra("wishevent", 732);
                        result.putExtra("position", position);
                        setResult(RESULT_OK, result);
                        finish();

                    }
                }
            } else
                Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data leaves the previous attachment unchanged.
        if (data != null && resultCode == RESULT_OK) {
            try {
                // Gallery and camera set "6451" and the recorder sets "6452". onClick shows a
                // photo popup for "6451" and a MediaDialog for anything else.
                if (requestCode == 5001 && resultCode == RESULT_OK) {
                    attachmentUri = data.getData();
                    attachmentText.setText(getFileName(attachmentUri));


                    attachmentPath = AppUtils.getFilePath(this, data.getData());

                    attachType = "6451";
                } else if (requestCode == 5002 && resultCode == RESULT_OK) {
                    // The camera bitmap is inserted into MediaStore to get a content Uri, so the
                    // same name and path lookups used for the gallery work here too.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");

                    attachmentUri = saveBitmapToUri(this.getBaseContext(), photo);  //bitmap to uri converting
                    attachmentText.setText(getFileName(attachmentUri));


                    attachmentPath = AppUtils.getFilePath(this, attachmentUri); //uri to abs file path converting

                    attachType = "6451";
                } else if (requestCode == 5003 && resultCode == RESULT_OK) {
                    attachmentUri = data.getData();
                    attachmentText.setText(getFileName(attachmentUri));

                    attachmentPath = AppUtils.getFilePath(this, data.getData());
                    attachType = "6452";
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // hideMenu runs on every click, so taps on the overlay fall through to default and only
        // close the menu.
        hideMenu();
        String result = "";
        switch (view.getId()) {
            case R.id.menu1:
                //call image fetch dialog
                openFilePicker();
                return;
            case R.id.menu2:
                //call camera
                openCamera();
                // Camera and recorder break out to the toast at the end, while the gallery branch
                // returns without one.
                result = "Camera";
                break;
            case R.id.menu3:
                Intent recordSound = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                startActivityForResult(recordSound, 5003);
                result = "Mic recording";
                break;
            // The preview prefers a newly picked local file, then the stored file by URL; with
            // neither, it breaks to the toast.
            case R.id.txt_attachment:
                if (attachmentPath != null) {
                    if (attachType == "6451") {
                        new FullPhotoPopup(this, R.layout.popup_photo_full, view, attachmentPath, null);
                    } else {
                        MediaDialog dialog = new MediaDialog(this, R.style.fullscreen_dialog, attachmentPath);
                        dialog.show();
                    }

                } else {
                    if (mediaUrl != "") {
                        if (wishAttachType.equals("6451")) {
                            new FullPhotoPopup(this, R.layout.popup_photo_full, view, mediaUrl, null);
                        } else {
                            MediaDialog dialog = new MediaDialog(this, R.style.fullscreen_dialog, mediaUrl);
                            dialog.show();
                        }
                    } else {
                        result = "Please select media first!";
                        break;
                    }
                }
                return;
            case R.id.btn_send:
                sendWish();
                return;
            case R.id.layout_time:
                showDatePicker();
                return;
            default:
                return;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Setting opens this app's details screen
     * so the user can grant the permission there; Cancel only shows a toast.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission denied");
        builder.setMessage("Without permission the app is unable to complete it's all feature.To access all feature of application allow permission from settings");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(Activity_WishUpdate.this, "Permission required to access the feature", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 1258);
            }
        });
        builder.show();
    }

    /**
     * Saves the bitmap into the shared image store titled "LastWISH" and parses the returned
     * content Uri string.
     */
    public Uri saveBitmapToUri(Context context, Bitmap bm) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, "LastWISH", null);
        return Uri.parse(path);
    }

    /**
     * For content Uris it reads the display name column. Otherwise, or when no name is found, it
     * falls back to the last path segment: for example, "/storage/a/b.jpg" becomes "b.jpg".
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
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
     * Runs a circular reveal centred 200 px left of the menu's right edge at its bottom, growing
     * from 0 to the larger of width and height over 600 ms. The three items then pop up with
     * offsets of 50, 100 and 150 ms so they appear one after another.
     */
    public void showMenu() {
        menuOpen = true;
        // The menu is hidden while the animator is built and made visible just before start, so
        // the reveal begins from an empty circle.
        menuContainer.setVisibility(View.INVISIBLE);
        int reveal_x = (menuContainer.getRight() - 200);
        int reveal_y = menuContainer.getBottom();
        int finalRadius = Math.max(menuContainer.getWidth(), menuContainer.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(menuContainer, reveal_x, reveal_y, 0, finalRadius);
        anim.setDuration(600);
        // make the view visible and start the animation
        menuContainer.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);

        anim.start();

        Animation galleryAnimation = AnimationUtils.loadAnimation(this, R.anim.popeup);
        Animation cameraAnimation = AnimationUtils.loadAnimation(this, R.anim.popeup);
        Animation recordAnimation = AnimationUtils.loadAnimation(this, R.anim.popeup);

        galleryAnimation.setStartOffset(50);
        cameraAnimation.setStartOffset(100);
        recordAnimation.setStartOffset(150);

        menuGallery.startAnimation(galleryAnimation);
        menuCamera.startAnimation(cameraAnimation);
        menuRecord.startAnimation(recordAnimation);

    }

    /**
     * Shrinks the same circle from the menu's width to 0. The menu and overlay are set to GONE
     * only when the animation ends, so they stay drawn while shrinking, but menuOpen is cleared at
     * once so the next tap opens the menu again.
     */
    public void hideMenu() {
        menuOpen = false;
        // get the center for the clipping circle
        int cx = (menuContainer.getRight() - 200);
        int cy = menuContainer.getBottom();

        // get the initial radius for the clipping circle
        int initial_radius = menuContainer.getWidth();

        // create the animator for this view (the final radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(menuContainer, cx, cy, initial_radius, 0);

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

    @Override
    public void onBackPressed() {
        // When the menu is open, Back closes it instead of leaving the screen.
        if (menuOpen) {
            hideMenu();
        } else
            finish();
    }

    /**
     * The month is zero-based, as both Calendar and the DatePicker callback use it. Hour, minute
     * and second keep the values of now.
     */
    public Calendar createCalendar(int dayOfMonth, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        return calendar;

    }


    /**
     * The creation time and the send time are formatted with the same DATE_FORMAT and passed to
     * AppUtils.isDateRangeValid. The label is updated only on success; on failure a toast asks for
     * a date beyond three months and false is returned.
     */
    public boolean validateSendDate() {
        if (AppUtils.isDateRangeValid(AppUtils.DATE_FORMAT.format(currentCalendar.getTime()), AppUtils.DATE_FORMAT.format(sendCalendar.getTime()))) {
            dateText.setText("Sending time : " + AppUtils.DATE_FORMAT.format(sendCalendar.getTime()));
            return true;
        }
        Toast.makeText(this, "Please select after three month date", Toast.LENGTH_SHORT).show();
        return false;
    }

}
