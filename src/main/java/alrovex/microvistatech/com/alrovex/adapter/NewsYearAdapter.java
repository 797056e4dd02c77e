/*
 * Shows one row per financial year, each containing a nested vertical list of that year's news
 * items driven by its own NewsListAdapter. Binding sets the year label and builds a fresh nested
 * adapter and layout manager from the year's list. Tapping a year row toggles the nested list: a
 * hidden list opens with a slide animation, and an open one collapses at once.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;

import java.util.ArrayList;

public class NewsYearAdapter extends RecyclerView.Adapter<NewsYearAdapter.ViewHolder> implements ActivityCompat.OnRequestPermissionsResultCallback {

    private Context context;
    private ArrayList<NewsYearBean> newsYearBeans;
    /**
     * Overwritten on every bind, so it holds only the nested adapter of the row bound most
     * recently.
     */
    private NewsListAdapter newsListAdapter;

    public NewsYearAdapter(ArrayList<NewsYearBean> newsYearBeans, Context context) {
        this.context = context;
        this.newsYearBeans = newsYearBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_year_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        viewHolder.tv_finance_year.setText(newsYearBeans.get(position).getFinancialYear());
        // Rebuilt on each bind so that a recycled year row shows the items of the year now bound
        // to it.
        newsListAdapter = new NewsListAdapter(newsYearBeans.get(position).getNewsItemsBeans(), context);
        viewHolder.rv_news_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        viewHolder.rv_news_list.setAdapter(newsListAdapter);


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation slide_down, slideUpAnimation;

                slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                slide_down = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                // GONE means collapsed; any other visibility is treated as open and collapses.
                if (viewHolder.rv_news_list.getVisibility() == View.GONE) {
                    viewHolder.rv_news_list.startAnimation(slide_down);
                    viewHolder.rv_news_list.setVisibility(View.VISIBLE);

                } else {
                    // Stops a slide that may still be running before the list is hidden.
                    viewHolder.rv_news_list.clearAnimation();
                    viewHolder.rv_news_list.setVisibility(View.GONE);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return newsYearBeans.size();
    }


    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_finance_year;
        private RecyclerView rv_news_list;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_finance_year = itemView.findViewById(R.id.tv_finance_year);
            rv_news_list = itemView.findViewById(R.id.rv_news_list);
        }
    }
}
