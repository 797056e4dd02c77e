/*
 * Feeds a RecyclerView with one card per BearerAndMCMBean, each showing a photo, name,
 * designation, office and mobile numbers and an email address. onCreateViewHolder inflates
 * bearers_mcm_list and the ViewHolder looks up its views once, and onBindViewHolder then fills
 * them from the bean at that position. The list is kept by reference, not copied, so a caller who
 * changes it must notify the adapter before the change shows.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;

import java.util.List;

public class BearerAndMCMAdapter extends RecyclerView.Adapter<BearerAndMCMAdapter.ViewHolder>{

    private List<BearerAndMCMBean> bearerAndMCMBeanList;
    private Context context;
    private boolean isBearers = false;

    public BearerAndMCMAdapter(List<BearerAndMCMBean> bearerAndMCMBeanList, Context context,  boolean isBearers){
        this.bearerAndMCMBeanList = bearerAndMCMBeanList;
        this.context = context;
        this.isBearers = isBearers;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bearers_mcm_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // getMemberImage holds a drawable resource name, not a path; getIdentifier turns that name
        // into a resource id at bind time, and returns 0 when no drawable of that name exists in
        // this package.
        int id = context.getResources().getIdentifier(bearerAndMCMBeanList.get(position).getMemberImage(), "drawable", context.getPackageName());

        holder.img_member.setImageResource(id);

        // Every field is rewritten on each bind, so a recycled card never keeps text from the item
        // it showed before.
        holder.txtName.setText(bearerAndMCMBeanList.get(position).getName());

        holder.txtDesignation.setText(bearerAndMCMBeanList.get(position).getDesignation());

        holder.txtContactOffice.setText(bearerAndMCMBeanList.get(position).getOfficeContact());

        holder.txtContactMobile.setText(bearerAndMCMBeanList.get(position).getMobileContact());

        holder.txtContactEmail.setText(bearerAndMCMBeanList.get(position).getEmail());

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero cards, and a null list throws here.
        return bearerAndMCMBeanList.size();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{

        protected ImageView img_member;
        protected TextView txtName,txtDesignation,txtContactOffice,txtContactMobile,txtContactEmail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_member = itemView.findViewById(R.id.img_member);
            txtName = itemView.findViewById(R.id.txtName);
            txtDesignation = itemView.findViewById(R.id.txtDesignation);
            txtContactOffice = itemView.findViewById(R.id.txtContactOffice);
            txtContactMobile = itemView.findViewById(R.id.txtContactMobile);
            txtContactEmail = itemView.findViewById(R.id.txtContactEmail);
        }
    }
}
