/*
 * Backs a RecyclerView of wishes with native ad rows between them. getItemCount, getItemViewType
 * and the index formula in onBindViewHolder must agree: ads sit at positions 4, 8, 12 and so on,
 * and every other position maps to a wish. Wish rows show the decoded recipient and subject, the
 * time, a type icon and an attachment icon; tapping the attachment opens a photo popup or media
 * dialog, and tapping the next icon reports the wish index to the hosting Activity_Homepage. Ad
 * rows load their ad when their holder is created.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import in.zenladex.smsblast.DialogScreen.MediaDialog;
import in.zenladex.smsblast.lastwish.Activity_Homepage;
import in.zenladex.smsblast.lastwish.R;

import java.util.ArrayList;

import photo.popup.ui.window.FullPhotoPopup;

/**
 * Two view types: 1 for wish rows and 2 for native ads. Ad rows go between the wishes, so the
 * count is the list size plus the ad rows, and a row's wish index leaves out the ads above it.
 */
public class WishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set from the Activity_Homepage passed in, which implements OnItemClickListener.
     */
    OnItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Kept by reference; the row count is worked out from its current size on every call.
     */
    private ArrayList<PoJo_Wish> wishes;


    public WishAdapter(ArrayList<PoJo_Wish> wishes, Activity_Homepage context) {

        this.wishes = wishes;
        this.listener = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With 8 wishes the count is 8 + 6 / 3 = 10 rows, ads at 4 and 8; with 0 or 1 wish the
     * negative numerator truncates to 0, so no ad row is added.
     */
    @Override
    public int getItemCount () {
        // One ad after the first four wishes and after every three more, none at the end.
        return this.wishes.size () + (this.wishes.size () - 2) / 3;
    }

    // every fourth row (except the first) shows a native ad
    @Override
    public int getItemViewType(int position) {

        // Position 0 is tested apart because 0 % 4 is 0; positions 4 and 8 give type 2.
        if (position == 0 || position % 4 != 0) {
           return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view = null;

        // Any type other than 2 gets a wish row.
        if(viewType != 2) {
             view = this.inflater.inflate (R.layout.wish_adapter, parent, false);
             holder = new WishViewHolder (view);
        } else {
            view = this.inflater.inflate (R.layout.native_ad, parent, false);
            holder = new NativeAdViewHolder(view);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {


        // Ad rows need no binding.
        if(!(holder instanceof WishViewHolder)) {
            return;
        }
        WishViewHolder wishViewHolder = (WishViewHolder) holder;

        // Subtracts one per ad row above: position 9 has ads at 4 and 8 above it, so it shows wish
        // 9 - 2 = 7.
        final int index = position - position / 4;
        final PoJo_Wish wish = wishes.get (index);

        // decodeUrl turns '+' into spaces and %XX escapes back into characters.
        wishViewHolder.receiptText.setText(AppUtils.decodeUrl(wish.getWishreceipt()));
        wishViewHolder.bodyText.setText(AppUtils.decodeUrl(wish.getWishsubject()));
        wishViewHolder.dateText.setText(wish.getWishtime());

        // Wish code and attach type must be non-null, since equals is called on them; code 7501
        // gets emailicons, any other code whatsappicon.
        if(wish.getWishcode().equals("7501")){
            wishViewHolder.typeIcon.setImageResource(R.mipmap.emailicons);
        }else{
            wishViewHolder.typeIcon.setImageResource(R.mipmap.whatsappicon);

        }
        if(wish.getAttachtype().equals("6451")){
            wishViewHolder.attachmentIcon.setImageResource(R.mipmap.photoicon);
        }else if(wish.getAttachtype().equals("6452")){
            wishViewHolder.attachmentIcon.setImageResource(R.mipmap.micicon);
        }else{
            // Resource 0 clears the icon, so a recycled holder does not keep the previous wish's
            // attachment icon.
            wishViewHolder.attachmentIcon.setImageResource(0);
        }
        // Listeners are replaced on each bind so they capture this row's wish and index, not those
        // of the row the holder showed before.
        wishViewHolder.attachmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(wish.getAttachtype().equals("6451")){
                    // The attachment name is appended to the uploads base address; attach types
                    // other than the two tested do nothing on click.
                    new FullPhotoPopup(view.getContext(),R.layout.popup_photo_full,view, "https://media.example/Webservice/uploads/"+wish.getWishattachment(), null);

                }else if(wish.getAttachtype().equals("6452")){
                    new MediaDialog(view.getContext() ,R.style.fullscreen_dialog, "https://media.example/Webservice/uploads/"+wish.getWishattachment()).show();

                }
            }
        });

        wishViewHolder.nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the index of this row's wish in the list.
                listener.onItemClick(index);
            }
        });


    }

    /**
     * Caches the six row views, looked up once when the holder is created.
     */
    public static class WishViewHolder extends RecyclerView.ViewHolder{
        public TextView receiptText ,bodyText,dateText;
        public ImageView typeIcon,attachmentIcon,nextIcon;

        public WishViewHolder (View view) {
            super (view);
            typeIcon = view.findViewById(R.id.imageView);
            attachmentIcon = view.findViewById(R.id.img_attachment);
            nextIcon = view.findViewById(R.id.img_next);
            receiptText = view.findViewById (R.id.txt_receipt);
            bodyText = view.findViewById (R.id.txt_body);
            dateText = view.findViewById (R.id.txt_date);


        }

    }



    /**
     * The ad is requested in the constructor, so a recycled ad holder keeps its first ad rather
     * than loading a new one per bind.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final NativeExpressAdView adView;

        public NativeAdViewHolder (View itemView) {
            super (itemView);

            adView = itemView.findViewById(R.id.nativeAd);
            // The listener only logs ad events.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e("native","close");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("native"," fail "+ errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.e("native","application left");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("native","on loaded");

                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e("native","add open");
                }

            });
            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);

        }
    }

}
