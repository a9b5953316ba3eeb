/*
 * Shows each voucher as an image row with a selection mark, and lets at most one voucher be
 * selected at a time. Each tap flips that voucher's check flag and clears every other voucher's
 * flag. It then writes the selected voucher's id, or an empty string, into the static
 * RedeemFragment.SELECTED_VOUCHER. Finally it calls the listener. Building an adapter also
 * rebuilds the shared ImageLoader singleton that every row uses to fetch its image.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;

import java.util.ArrayList;

public class ReedemAdapter extends BaseAdapter {


    Landing_Screen_Activity context;

    ImageLoader imageLoader;


    /**
     * Filled by addAll in the constructor, so it holds the same VoucherItem objects as the
     * caller's list. Check flags set here are therefore visible through the caller's objects, but
     * items added to the caller's list later are not.
     */
    ArrayList<VoucherItem> voucherlist = new ArrayList<VoucherItem>();
    /**
     * Told after every tap, once the flags and SELECTED_VOUCHER are updated; may be null, which is
     * checked before the call.
     */
    RedeemListener redeemListener;

    public ReedemAdapter(Landing_Screen_Activity context, ArrayList<VoucherItem> voucherlist, RedeemListener redeemListener) {
        this.context = context;
        this.voucherlist.addAll(voucherlist);
        this.redeemListener = redeemListener;
        // imageLoader is only assigned inside initImageLoader, so this must run before any getView
        // call.
        initImageLoader();
    }

    /**
     * Replaces the global ImageLoader configuration with one that shows the launcher icon while
     * loading, for an empty URI and on failure, and caches in memory and on disk. Because the
     * instance is global, other users of ImageLoader get this configuration too.
     */
    private void initImageLoader() {
        // Destroying an existing configuration first lets the init below apply these options when
        // a second adapter is built.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // The Handler built here is bound to the calling thread's looper, so the adapter must be
        // constructed on a looper thread such as the main thread.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(10).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();

    }


    @Override
    public int getCount() {
        return voucherlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View temp, ViewGroup parent) {


        View view;

        // A new row is inflated on every call and the recycled view is ignored, so a row's look
        // comes only from its VoucherItem's check flag.
        view = View.inflate(context, R.layout.redeem_points_row, null);
        ImageView img = (ImageView) view
                .findViewById(R.id.image);

        final ImageView selected_view = (ImageView) view
                .findViewById(R.id.selected_view);


        imageLoader.displayImage(voucherlist.get(position).getImgurl(), img);


        // INVISIBLE keeps the mark's space in the layout, so checked and unchecked rows stay the
        // same size.
        if (voucherlist.get(position).isCheck()) {
            selected_view.setVisibility(View.VISIBLE);
        } else {
            selected_view.setVisibility(View.INVISIBLE);
        }
        // The listener keeps this call's position and mark view, so a tap changes this row
        // directly. Other rows change only when the list is redrawn.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Example: item 0 is checked and the user taps item 2. Item 2 becomes checked, the
                // loop clears item 0 and SELECTED_VOUCHER becomes item 2's id. A second tap on
                // item 2 sets SELECTED_VOUCHER to "" and unchecks it. The loop then finds no
                // checked item, so "" stays.
                if (!voucherlist.get(position).isCheck()) {
                    voucherlist.get(position).setCheck(true);
                    selected_view.setVisibility(View.VISIBLE);
                } else {
                    RedeemFragment.SELECTED_VOUCHER = "";
                    voucherlist.get(position).setCheck(false);
                    selected_view.setVisibility(View.GONE);
                }


                // Only one voucher stays selected; remember its id
                for (int i = 0; i < voucherlist.size(); i++) {

                    // After this clear, only the tapped item can still be checked, so the
                    // assignment below runs at most once per tap.
                    if (i != position) {
                        voucherlist.get(i).setCheck(false);
                    }

                    if (voucherlist.get(i).isCheck()) {
                        RedeemFragment.SELECTED_VOUCHER = voucherlist.get(i).getId();
                    }


                }

                if (redeemListener != null) {
                    redeemListener.updateData();
                }

            }
        });

        return view;
    }


    public interface RedeemListener {
        void updateData();
    }

}
