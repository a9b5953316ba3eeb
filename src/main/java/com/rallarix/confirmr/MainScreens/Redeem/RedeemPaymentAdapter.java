/*
 * Lists payment methods and lets the user select one that the available points can afford. The
 * constructor clears the check flag on every item in the caller's list, so the adapter starts with
 * nothing selected. getView inflates a new row each time, attaches a click handler only when
 * AvailablePoints reaches the row's threshold, and paints the row from its check flag. A click
 * moves the check to that row, calls notifyDataSetChanged so every row is repainted, and reports
 * the position to the setDataPAyment listener given through setlistenr.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.confirmr.MainScreens.Landing_Screen_Activity;
import com.rallarix.confirmr.R;

import java.util.ArrayList;

public class RedeemPaymentAdapter extends BaseAdapter {
	LinearLayout lin;
setDataPAyment setDataPAymen;
public void setlistenr(setDataPAyment setDataPAymen2){
this.setDataPAymen=setDataPAymen2;	
}
	ArrayList<PaymentItem> PaymentItems = new ArrayList<PaymentItem>();
	Context context;
	TextView headertext,limitText;
	ImageView img;
	LayoutInflater lf;
	long AvailablePoints;
	public RedeemPaymentAdapter(Landing_Screen_Activity context,
			ArrayList<PaymentItem> paymentItem,long AvailablePoints) {
		super();
		this.context = context;
		this.PaymentItems = paymentItem;
		this.AvailablePoints=AvailablePoints;
		
        lf= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (PaymentItem paymentItem1 : PaymentItems) {
			paymentItem1.setCheck(false);
		}
	}

	@Override
	public int getCount() {
		return PaymentItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		View view = lf.inflate(R.layout.lay_redeem_payment_item, arg2,
				false);
		
		lin =(LinearLayout) view.findViewById(R.id.Redeem_Payment_voucher);
		headertext= (TextView) view.findViewById(R.id.Redeem_Payment_voucher_text);
		img= (ImageView) view.findViewById(R.id.Redeem_Payment_voucher_image);
		limitText = (TextView) view.findViewById(R.id.Redeem_Payment_voucher_limit_text);
		
		headertext.setText(PaymentItems.get(position).getValue());
		
//		The first item's threshold holds the physical and e-voucher thresholds, comma separated
		
		if(position==0)
		{
			// Example: threshold "500,100" gives physical 500 and e-voucher 100. Only the
			// e-voucher figure is shown and compared, so 300 points enables this row. The
			// threshold must contain a comma, or reading thres[1] throws.
			String[] thres=PaymentItems.get(position).getThreshold().split(",");
			
			PaymentItems.get(position).setPhysicalVoucherThreshold(thres[0]);
			PaymentItems.get(position).seteVoucherThreshold(thres[1]);
			
			Log.e("PhysicalVoucherThreshold", thres[0]);
			Log.e("eVoucherThreshold", thres[1]);

			limitText.append(" " + PaymentItems.get(position).geteVoucherThreshold() + ")");
			limitText.setTextSize(10);

			if(AvailablePoints>= Integer.parseInt(PaymentItems.get(position).geteVoucherThreshold())){
			lin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Checks are cleared by id, so another item sharing the clicked id would stay
					// checked. The repaint from notifyDataSetChanged is what removes the highlight
					// from the previously selected row.
					for (PaymentItem paymentItem1 : PaymentItems) {
						if(!paymentItem1.getId().equals(PaymentItems.get(position).getId()))
						{
						paymentItem1.setCheck(false);
						}
					}
					PaymentItems.get(position).setCheck(true);
					lin.setBackgroundColor(Color.parseColor("#00B19D"));
					headertext.setTextColor(Color.parseColor("#ffffff"));
					img.setBackgroundResource(R.drawable.selected_blue_radio_btn);
					notifyDataSetChanged();
					if(setDataPAymen!=null){
					 setDataPAymen.setpaymentdata(position);}
				}
			});
			
			}else{
				lin.setBackgroundColor(Color.parseColor("#C1C1C1"));
				headertext.setTextColor(Color.parseColor("#ffffff"));
				img.setBackgroundResource(R.drawable.unselected_blue_radio_btn);	
			}
		}
		else if(position!=0)
		{
			limitText.append(" " + PaymentItems.get(position).getThreshold() + ")");
			limitText.setTextSize(10);

			// Example: threshold "1000" with 800 points fails this test, so the row gets the
			// disabled colours and no click listener.
			if(AvailablePoints>=Integer.parseInt(PaymentItems.get(position).getThreshold())){
			lin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					for (PaymentItem paymentItem1 : PaymentItems) {
						if(!paymentItem1.getId().equals(PaymentItems.get(position).getId()))
						{
						paymentItem1.setCheck(false);
						}
					}
					PaymentItems.get(position).setCheck(true);
					lin.setBackgroundColor(Color.parseColor("#00B19D"));
					headertext.setTextColor(Color.parseColor("#ffffff"));
					img.setBackgroundResource(R.drawable.selected_blue_radio_btn);
					notifyDataSetChanged();
					if(setDataPAymen!=null){
					 setDataPAymen.setpaymentdata(position);}
				}
			});
			}else{
				lin.setBackgroundColor(Color.parseColor("#C1C1C1"));
				headertext.setTextColor(Color.parseColor("#ffffff"));
				img.setBackgroundResource(R.drawable.unselected_blue_radio_btn);	
			}
				
		}
       
		
		// Final paint from the check flag: a checked row gets the selected colours, and an
		// unchecked affordable row gets the plain white-background colours. An unaffordable row
		// keeps the disabled colours set above.
		if(PaymentItems.get(position).isCheck()){
			lin.setBackgroundColor(Color.parseColor("#00B19D"));
			headertext.setTextColor(Color.parseColor("#ffffff"));
			img.setBackgroundResource(R.drawable.selected_blue_radio_btn);
		}else if(position!=0)
		{
			if(!PaymentItems.get(position).isCheck() && AvailablePoints>=Integer.parseInt(PaymentItems.get(position).getThreshold())){
				lin.setBackgroundColor(Color.parseColor("#ffffff"));
				headertext.setTextColor(Color.parseColor("#818181"));
				img.setBackgroundResource(R.drawable.unselected_blue_radio_btn);
				}
			
		}else if(position==0)
		{
			if(!PaymentItems.get(position).isCheck() && AvailablePoints>=Integer.parseInt(PaymentItems.get(position).geteVoucherThreshold())){
				
				lin.setBackgroundColor(Color.parseColor("#ffffff"));
				headertext.setTextColor(Color.parseColor("#818181"));
				img.setBackgroundResource(R.drawable.unselected_blue_radio_btn);	
			}
		}
		return view;
	}
    /**
     * Receives the position of the row just selected. With no listener set, a click still selects
     * the row but reports nothing.
     */
    interface setDataPAyment{
    	void setpaymentdata(int Possition);
    }
}
