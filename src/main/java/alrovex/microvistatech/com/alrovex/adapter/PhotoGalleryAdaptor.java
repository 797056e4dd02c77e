/*
 * Binds one RecyclerView of gallery images in one of two modes fixed at construction. In album
 * mode each row shows an album name and that album's first image, and tapping the row opens
 * PhotoDisplayActivity with every image URL of the album. In detail mode each row is one image
 * object from a JSONArray, and tapping the image shows it enlarged in a dialog. The mode flag
 * decides which source getItemCount and onBindViewHolder read. Each row's progress bar is hidden
 * once Glide finishes its load, whether the load succeeded or failed.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import alrovex.microvistatech.com.alrovex.PhotoDisplayActivity;
import alrovex.microvistatech.com.alrovex.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PhotoGalleryAdaptor extends RecyclerView.Adapter<PhotoGalleryAdaptor.ViewHolder> {

    /**
     * Read only in album mode; each bean supplies a name and a JSON array of image objects that
     * carry an "ImagePath" key.
     */
    private ArrayList<PhotoBean> photoBeans;
    private Context context;
    private boolean isDetailPhotoGallery = false;
    /**
     * Read only in detail mode; element n backs row n, and its "ImagePath" becomes that row's
     * image URL.
     */
    private JSONArray array;

    /**
     * Album-mode constructor; array stays null, so it pairs with isDetailPhotoGallery false.
     */
    public PhotoGalleryAdaptor(Context context, ArrayList<PhotoBean> photoBeans, boolean isDetailPhotoGallery) {
        this.photoBeans = photoBeans;
        this.context = context;
        this.isDetailPhotoGallery = isDetailPhotoGallery;
    }

    /**
     * Detail-mode constructor; photoBeans stays null, so it pairs with isDetailPhotoGallery true.
     */
    public PhotoGalleryAdaptor(JSONArray array, Context context, boolean isDetailPhotoGallery) {

        this.array = array;
        this.context = context;
        this.isDetailPhotoGallery = isDetailPhotoGallery;
    }


    @Override
    public PhotoGalleryAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes share this one row layout; detail mode hides the name view instead of using a
        // second view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_gallery_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoGalleryAdaptor.ViewHolder viewHolder, final int position) {

        if (!isDetailPhotoGallery) {

            viewHolder.tv_album_name.setText(photoBeans.get(position).getAlbumName());

            try {
                Glide.with(context).load("http://" + photoBeans.get(position).getAlbumImagesArray().getJSONObject(0).getString("ImagePath")).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                // Returning false leaves Glide to finish as usual, setting the
                                // drawable or the error state on the target; the listener only
                                // hides the spinner.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })

                        .into(viewHolder.img_photo_gallery);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The whole row is clickable, not just the image.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The URL list is rebuilt at tap time from the bean at this position. If a
                    // JSON read fails partway, the URLs gathered before the failure are still
                    // sent.
                    ArrayList<String> Photo_list_String = new ArrayList<>();
                    try {
                        for (int i = 0; i < photoBeans.get(position).getAlbumImagesArray().length(); i++) {
                            Photo_list_String.add("http://" + photoBeans.get(position).getAlbumImagesArray().getJSONObject(i).getString("ImagePath"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    Intent intent = new Intent(context, PhotoDisplayActivity.class);
                    intent.putStringArrayListExtra("Photo_list_String", Photo_list_String);
                    // The viewer always opens at index 0, the album's first image.
                    intent.putExtra("pos", 0);
                    context.startActivity(intent);
                }
            });
        } else {
            // Detail rows have no album name, so the name view is removed from the layout rather
            // than left blank.
            viewHolder.tv_album_name.setVisibility(View.GONE);

            try {
                Glide.with(context).load("http://" + array.getJSONObject(position).getString("ImagePath")).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })

                        .into(viewHolder.img_photo_gallery);


                // The click listener is set inside the try, so a row whose ImagePath can't be read
                // gets no tap handler.
                viewHolder.img_photo_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on every tap. FEATURE_NO_TITLE must be requested
                        // before setContentView, because window features can't be requested after
                        // content is set.
                        final Dialog imageDialog = new Dialog(context);
                        imageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        imageDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.image_layout, null));
                        ImageView imageView = imageDialog.findViewById(R.id.imgpopup);
                        Button button = imageDialog.findViewById(R.id.btnpopup);

                        try {
                            // The same URL is loaded into the dialog; with DiskCacheStrategy.ALL
                            // it can be served from the disk copy cached by the row load.
                            Glide.with(context).load("http://" + array.getJSONObject(position).getString("ImagePath")).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                            return false;
                                        }
                                    })
                                    .into(imageView);


                            // The dialog is shown only after the path was read; on JSONException
                            // it is built but never shown.
                            imageDialog.show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The close button dismisses this tap's dialog instance, which it captures
                        // as final.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageDialog.dismiss();
                            }
                        });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public int getItemCount() {

        // The count comes from the same source the current mode binds from, so rows and data stay
        // in step.
        if (!isDetailPhotoGallery) {
            return photoBeans.size();
        } else {
            return array.length();
        }
    }

    /**
     * Holds the three views of photo_gallery_list, looked up once per holder so later binds reuse
     * them instead of searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_album_name;
        private ProgressBar progressBar;
        private ImageView img_photo_gallery;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_album_name = itemView.findViewById(R.id.tv_album_name);
            img_photo_gallery = itemView.findViewById(R.id.img_photo_gallery);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
