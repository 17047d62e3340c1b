/*
 * Binds bill records to rows showing a title, amount, optional refund text, a type icon and two
 * time labels. The title comes from BillDisplayHelper, and the icon is chosen by the record's
 * numeric type. The order time is parsed once per row and formatted twice. It is also compared
 * with the previous row's time to decide whether the month header shows, so the list must be in
 * time order for headers to group correctly.
 */
package com.belvodex.im.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvodex.im.R;
import com.belvodex.im.bean.BillRecordBean;
import com.belvodex.im.utils.AppUtils;
import com.belvodex.im.utils.BillDisplayHelper;

import java.util.Date;
import java.util.List;

/**
 *  账单记录适配器
 */
public class BillRecordAdapter extends BaseQuickEmptyViewAdapter<BillRecordBean,BaseViewHolder> {
    public BillRecordAdapter(@Nullable List<BillRecordBean> data) {
        super(R.layout.item_bill_record, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, BillRecordBean item) {
        // The position is needed to look up the previous record in getData() for the month
        // comparison below.
        int position = helper.getAdapterPosition();
        //账单名称
        helper.setText(R.id.mTvName, BillDisplayHelper.resolveBillTitle(
                helper.itemView.getContext(),
                item.getContext(),
                item.getTypeName(),
                item.getType()));
        //账单金额
        helper.setText(R.id.mTvMoney, item.getMoney());
        // In this library, setGone with true makes the view visible, so the extra line shows only
        // when refund text exists and is hidden otherwise.
        if(!TextUtils.isEmpty(item.getRefund())){
            helper.setGone(R.id.mTvExtra,true);
            helper.setText(R.id.mTvExtra,item.getRefund());
        }else {
            helper.setGone(R.id.mTvExtra,false);
        }
        // Each listed type code has its own icon; codes not listed here fall through to the
        // default.
        switch (item.getType()){
            case 10:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_guanliyuanchongzhi);
                break;
            case 11:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_sanfangchongzhi);
                break;
            case 20:
                helper.setImageResource(R.id.mImgIcon,R.drawable.iuc_bill_fahongbao);
                break;
            case 22:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_guanliyuantixian);
                break;
            case 23:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_qianghongbao);
                break;
            case 24:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_hongbaotuihui);
                break;
            case 25:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_zizhutixian);
                break;
            case 26:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_bohuituihui);
                break;
            // An unknown type gets the same icon as type 10, so new codes still show an image.
            default:
                helper.setImageResource(R.id.mImgIcon,R.drawable.ic_bill_guanliyuanchongzhi);
                break;
        }
        // The stored time must match this pattern; both labels are then derived from the same
        // parsed Date.
        Date date = AppUtils.stringToDate(item.getOrderTime(),"yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.mTvTime,AppUtils.dateToString(date,"yyyy-MM"));
        helper.setText(R.id.mTvTime2,AppUtils.dateToString(date,"MM-dd HH:mm"));
        // Row 0 always shows the header. A later row, for example row 3, shows it only when its
        // month differs from row 2's.
        if(position>0){
            // This reads the previous record from the adapter's data list, so it relies on that
            // list matching the displayed order.
            Date oldDate = AppUtils.stringToDate(getData().get(position - 1).getOrderTime(),"yyyy-MM-dd HH:mm:ss");
            //判断两个时间戳是否在同一个月，如果月份变了就显示“账单年月”，否则隐藏
            boolean sameMonth = AppUtils.isSameMonth(date, oldDate);
            if(!sameMonth)
                helper.setGone(R.id.mViewTop,true);
            else
                helper.setGone(R.id.mViewTop,false);
        }else {
            // The first row has no predecessor, so the month header is always shown there.
            helper.setGone(R.id.mViewTop,true);
        }
    }
}
