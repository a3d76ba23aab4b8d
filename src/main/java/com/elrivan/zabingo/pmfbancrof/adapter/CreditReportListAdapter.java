/*
 * Binds a list of CreditInfos records to rows of a list view, one inflated row_creditreport layout
 * per visible row. getView reuses recycled row views through a ViewHolder stored in each view's
 * tag, then fills four text fields and picks an active or inactive PDF icon. The adapter reads the
 * public creditInfos list directly, so replacing or mutating that list is seen on the next call to
 * getCount or getView.
 */
package com.elrivan.zabingo.pmfbancrof.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.model.CreditInfos;

import java.util.ArrayList;

public class CreditReportListAdapter extends BaseAdapter {
    /**
     * Shared with callers: getCount, getItem and getView all read this list, and a null list only
     * reads as zero rows in getCount.
     */
    public ArrayList<CreditInfos> creditInfos;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row bound most recently
     * and carries no per-row state between calls.
     */
    ViewHolder viewholder;


    public CreditReportListAdapter(Context context, ArrayList<CreditInfos> listvalue) {
        this.context = context;
        this.creditInfos = listvalue;
        layoutInflater = LayoutInflater.from(context);


    }


    @Override
    public int getCount() {
        // Gives zero for a null list or if reading the size throws, so the list view then draws no
        // rows.
        int count = 0;
        try {
            if (creditInfos != null) {
                count = creditInfos.size();
            } else {
                count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();

            count = 0;
        }
        return count;
    }

    @Override
    public CreditInfos getItem(int position) {
        return creditInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CreditInfos creditInfo = creditInfos.get(position);

        // A null convertView means no recycled row is available: the row is inflated once and its
        // views are looked up once into a ViewHolder kept in the tag, so later reuse of that row
        // skips the findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_creditreport, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }


        viewholder.credit_report_list_name_tv.setText(creditInfo.company_name);
        viewholder.credit_report_list_email.setText(creditInfo.email);
        viewholder.credit_report_list_website.setText(creditInfo.website);
        viewholder.credit_report_list_date.setText(creditInfo.date);

        // An empty pdf_file selects the inactive icon and any other value the active one; since
        // equals is called on pdf_file, a null value there would throw instead.
        if (creditInfo.pdf_file.equals("")) {
            viewholder.download_iv.setImageResource(R.drawable.icn_pdf_inactive);
        } else {
            viewholder.download_iv.setImageResource(R.drawable.icn_pdf_active);
        }

        return convertView;
    }


    /**
     * Caches the row's child views so a recycled row is rebound without searching its view tree
     * again.
     */
    public class ViewHolder {
        ImageView credit_report_iv;
        TextView credit_report_list_name_tv, credit_report_list_email, credit_report_list_website, credit_report_list_date;
        ImageView download_iv;


        public ViewHolder(View view) {
            credit_report_iv = (ImageView) view.findViewById(R.id.iv_credit_report);
            credit_report_list_name_tv = (TextView) view.findViewById(R.id.tv_credit_report_list_name);
            credit_report_list_email = (TextView) view.findViewById(R.id.tv_credit_report_list_email);
            credit_report_list_website = (TextView) view.findViewById(R.id.tv_credit_report_list_website);
            credit_report_list_date = (TextView) view.findViewById(R.id.tv_credit_report_list_date);

            download_iv = (ImageView) view.findViewById(R.id.iv_download);
        }
    }
}
