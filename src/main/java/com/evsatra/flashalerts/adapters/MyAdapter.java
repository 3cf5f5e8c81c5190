/*
 * Binds a list of AppMobile records to rows that show each app's icon, name and a checkbox, and
 * writes checkbox clicks back into the record for that row. getView inflates item_view only when
 * no recycled row is given, and it caches the three child views in a ViewHolder kept in the row's
 * tag. The adapter holds the same list reference it was built with, so choose flags set here are
 * visible to whoever owns that list.
 */
package com.evsatra.flashalerts.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsatra.flashalerts.R;
import com.evsatra.flashalerts.models.AppMobile;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<AppMobile> {
    private LayoutInflater inflater;
    private ArrayList<AppMobile> arrData;
    public MyAdapter(Context context, ArrayList<AppMobile> objects) {
        // The built-in one-line layout only satisfies the superclass constructor; getView builds
        // every row from item_view instead.
        super(context, android.R.layout.simple_list_item_1, objects);
        inflater = LayoutInflater.from(context);
        this.arrData = objects;
    }

    @NonNull
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
          if (v == null){
              viewHolder = new ViewHolder();
              v = inflater.inflate(R.layout.item_view, parent, false);
              viewHolder.imgIcon = (ImageView) v.findViewById(R.id.imgApp);
              viewHolder.tvAppName = (TextView) v.findViewById(R.id.tvApp);
              viewHolder.cbApp = (CheckBox) v.findViewById(R.id.cbApp);
              v.setTag(viewHolder);
          }else {
              viewHolder = (ViewHolder) v.getTag();
          }
          final AppMobile item = arrData.get(position);
          viewHolder.imgIcon.setImageDrawable(item.getUrlIcon());
          viewHolder.tvAppName.setText(item.getAppName());
          viewHolder.cbApp.setChecked(item.isChoose());
          // The listener is replaced on every bind, so a recycled checkbox updates the record at
          // its current position, not the record it showed before.
          viewHolder.cbApp.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  item.setChoose(viewHolder.cbApp.isChecked());
              }
          });
        return v;
    }

    class ViewHolder{
        ImageView imgIcon;
        TextView tvAppName;
        CheckBox cbApp;
    }
}
