/*
 * Binds region names to RecyclerView rows and, on a tap, either opens the next picker level or
 * returns the finished province-city-county choice to the hosting activity. The constructor fixes
 * the level and the ancestors already chosen, and the click listener combines them with the tapped
 * row's id and name. Pickers are opened with startActivityForResult on mContext, so their answers
 * come back to that activity.
 */
package com.telvonia.management.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonia.management.R;
import com.telvonia.management.activity.BarterCityPickerActivity;
import com.telvonia.management.activity.BarterCountyPickerActivity;
import com.telvonia.management.bean.CityBean;
import com.telvonia.management.bean.ProvinceCityCountyModel;

import java.util.List;

/**
 * Region picker rows. level 0 = provinces (opens the city picker, request code 0), level 1 = cities
 * (opens the county picker, request code 1), level 2 = counties (returns the chosen region as
 * extra "model" and closes the picker).
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    protected Activity mContext;
    protected List<CityBean> mDatas;
    /**
     * Chooses the branch in onClick; any value other than 0 or 1, such as 2, takes the county
     * branch.
     */
    private int level;
    /**
     * Ancestor ids and names from earlier levels; level 0 reads none of them, and level 2 puts all
     * four into the returned model.
     */
    private String provinceId;
    private String cityId;
    private String provinceName;
    private String cityName;
    //省份点击后打开的城市选择页
    protected Class<?> cityPicker = BarterCityPickerActivity.class;

    public CityAdapter(Activity context, List<CityBean> datas, int level, String provinceId, String cityId,
                       String provinceName, String cityName) {
        this.mContext = context;
        this.mDatas = datas;
        this.level = level;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.provinceName = provinceName;
        this.cityName = cityName;
    }

    /**
     * Swaps the backing list only; the RecyclerView shows the new rows after the caller notifies
     * it.
     */
    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_name, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CityBean cityBean = mDatas.get(position);
        holder.mTvCity.setText(cityBean.getCity());
        // A new listener per bind captures this row's bean, so a recycled holder acts on the row
        // it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = cityBean.getId();
                if (level == 0) {
                    //选择省份 → 城市
                    Intent intent = new Intent(mContext, cityPicker);
                    // The tapped province becomes the parent: its id goes as parentId and its name
                    // as parentName.
                    intent.putExtra("type", "0");
                    intent.putExtra("parentId", id);
                    intent.putExtra("parentName", cityBean.getCity());
                    mContext.startActivityForResult(intent, 0);
                } else if (level == 1) {
                    //选择城市 → 县区
                    Intent intent = new Intent(mContext, BarterCountyPickerActivity.class);
                    // Here the tapped city's id goes as id, while parentId and parentName still
                    // carry the province given to this adapter.
                    intent.putExtra("type", "0");
                    intent.putExtra("id", id);
                    intent.putExtra("parentId", provinceId);
                    intent.putExtra("parentName", provinceName);
                    intent.putExtra("cityName", cityBean.getCity());
                    mContext.startActivityForResult(intent, 1);
                } else {
                    //选择县区，返回省市县
                    ProvinceCityCountyModel model = new ProvinceCityCountyModel();
                    // For example, province 11/A and city 1101/B from the constructor plus tapped
                    // county 110101/C give a model holding all three levels.
                    model.setProvinceId(provinceId);
                    model.setProvinceName(provinceName);
                    model.setCityId(cityId);
                    model.setCityName(cityName);
                    model.setCountyId(id);
                    model.setCountyName(cityBean.getCity());
                    Intent intent = new Intent();
                    intent.putExtra("model", model);
                    // RESULT_OK with the model lets the activity that started this picker read
                    // extra model; finish closes only this picker screen.
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCity;

        ViewHolder(View itemView) {
            super(itemView);
            mTvCity = itemView.findViewById(R.id.tv_city);
        }
    }
}
