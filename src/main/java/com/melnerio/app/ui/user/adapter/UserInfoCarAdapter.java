/*
 * Fills a user's car tab with two row types: type 8 is a send-car button whose label comes from
 * the item data, and type 7 shows a car picture with an optional status badge. convert skips null
 * items, runs the base binding, then dispatches by type. Taps on the button and the car picture go
 * to the adapter's item-child click listener.
 */
package com.melnerio.app.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bean.CarButtonInfo;
import com.melnerio.core.bean.UserInfoItem;
import com.melnerio.core.decoration.car.bean.CarInfo;

import app.image.ImageLoader2;

public class UserInfoCarAdapter extends UserTabBaseAdapter {
    private void bindCarButton(BaseViewHolder helper, UserInfoItem item){
        CarButtonInfo carButtonInfo = (CarButtonInfo) item.getData();
        if (carButtonInfo == null) {
            return;
        }
        helper.setText(R.id.tv_send_car,carButtonInfo.getContext());
        helper.addOnClickListener(R.id.tv_send_car);
    }
    private void bindCar(BaseViewHolder helper, UserInfoItem item){
        CarInfo carInfo = (CarInfo) item.getData();
        if (carInfo == null) {
            return;
        }
        // Minus one marks that no badge image applies.
        int resId = -1;
        // Status 2 selects the expired badge and status 1 the down badge; any other status gets no
        // badge.
        if(carInfo.getStatus() ==2){
            resId = R.drawable.ic_car_expire;
        }else if(carInfo.getStatus() ==1){
            resId = R.drawable.ic_car_down;
        }

        // setVisible hides with INVISIBLE rather than GONE, so the badge keeps its space in the
        // layout.
        helper.setVisible(R.id.user_info_car_flag,carInfo.getStatus() ==2 ||  carInfo.getStatus() == 1);
        helper.addOnClickListener(R.id.user_info_car_pic);
        // The badge image changes only for status 1 or 2; otherwise the view keeps its old
        // drawable but stays invisible.
        if(resId!=-1){
            helper.setImageResource(R.id.user_info_car_flag,resId);
        }

        ImageView imgView = (ImageView) helper.getView(R.id.user_info_car_pic);

        ImageLoader2.loadUrlNoAnimation(mContext, carInfo.getPic(), imgView);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        super.convert(helper, item);
        // Only types 7 and 8 are bound here; other types get only the base binding.
        switch (item.getItemType()){
            case 8:
                bindCarButton(helper,item);
                break;
            case 7:
                bindCar(helper,item);
                break;
            default:
                break;
        }
    }

    protected UserInfoCarAdapter() {
        // Passes no context and no data to the base adapter.
        super(null, null);
    }
}
