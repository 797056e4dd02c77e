/*
 * Lists chairmen in a RecyclerView as rows of serial number, year and name. Rows are inflated from
 * chairmen_list, the ViewHolder finds their text views once, and each bind fills them from the
 * ChairmenListBean at that position.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private List<ChairmenListBean> chairmenList;
    private Context context;

    public CustomAdapter(Context context, List<ChairmenListBean> chairmenList) {
        this.chairmenList = chairmenList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With attachToRoot false the row takes its layout params from the parent, and
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chairmen_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // All three fields are set on every bind, so a recycled row never shows a previous item's
        // text.
        holder.srNo.setText(chairmenList.get(position).getSrNo());
        holder.year.setText(chairmenList.get(position).getYear());
        holder.name.setText(chairmenList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which is kept rather than
        // copied, so changes to it need a notify call before they appear.
        return chairmenList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llChairmenList;
        TextView srNo,year,name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            llChairmenList = itemView.findViewById(R.id.llChairmenList);
            srNo = itemView.findViewById(R.id.srNo);
            year = itemView.findViewById(R.id.year);
            name = itemView.findViewById(R.id.name);
        }
    }
}
