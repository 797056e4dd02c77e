/*
 * Pages through a list of image sources in a ViewPager, loading each one with Glide into a
 * photo_pager page. instantiateItem inflates the page, styles it by adapterType, starts the load
 * and adds the page to the container, returning the page view itself as the key. isViewFromObject
 * compares by identity, and destroyItem removes that same view. Each page's progress bar stays
 * visible until Glide reports success or failure.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import alrovex.microvistatech.com.alrovex.R;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageList;
    /**
     * Chooses the page styling in instantiateItem; values other than 1 and 2 keep the layout's
     * defaults.
     */
    private int adapterType;
    private boolean isShare = false;
    private Bitmap bitmap, otherBitmap;
    private File file, path;


    public ImagePagerAdapter(Context context, List<String> imageList, int adapterType) {
        this.context = context;
        this.imageList = imageList;
        this.adapterType = adapterType;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With a null parent the page gets no layout params from the container at inflation; it is
        // attached explicitly further down.
        View view = LayoutInflater.from(context).inflate(R.layout.photo_pager, null);

        try {

            LinearLayout linMain = view.findViewById(R.id.linMain);
            LinearLayout lnBottom = view.findViewById(R.id.lnBottom);

            ImageView imageCover = view.findViewById(R.id.imageCover);
            final ProgressBar progressBar = view.findViewById(R.id.progress);

            linMain.setTag(position);

            // 1: photo pager, 2: image pager
            switch (adapterType) {

                case 1:

                    linMain.setBackgroundResource(R.drawable.background_display_photo_pager);

                    break;
                case 2:

                    // Resource 0 clears the background, and this style also hides the bottom bar.
                    linMain.setBackgroundResource(0);
                    lnBottom.setVisibility(View.GONE);

                    break;
            }

            // Each entry goes straight to Glide's load(String), which accepts URLs and file paths.
            Glide.with(context).load(imageList.get(position))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on to put the error drawable into
                            // imageCover; returning true would skip that.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Again false, so Glide still sets the loaded image on the view; the
                            // listener's only job is to hide the progress bar.
                            return false;
                        }
                    })
                    .apply(new RequestOptions().error(R.drawable.image_not_found))
                    .into(imageCover);

            // PagerAdapter requires instantiateItem to attach the page itself, which this call
            // does.
            container.addView(view);
        } catch (Exception e) {
            // If an exception comes before addView, the view is still returned but is not in the
            // container.
            e.printStackTrace();

        }

        return view;
    }

    private void file_sharing(String path) {

        // Create the URI from the file path
        Uri uri = Uri.parse("file://" + this.path + path);

        // Create the share Intent
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Show the app chooser
        context.startActivity(Intent.createChooser(shareIntent, "Send image using"));

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // The object here is the view returned by instantiateItem, so removing it undoes that
        // method's addView.
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

}
