/*
 * Shows the signed-in customer's coupons in a list and lets the customer redeem a code through a
 * popup. createContentView inflates the layout and builds the popup, while createListModel and the
 * reload requests each fetch page one. onLoadSuccess dispatches every network reply by its integer
 * tag: the fragment's layout id for list results, the confirm button id for a code exchange, and
 * the error-layout id for an exchange without coupon. The entered code is kept in
 * MyApplication.exchangeCode between submitExchange and exchangeWithoutCoupon. hasExchanged
 * becomes 1 after an exchange the server answers with code 10000, and from then on showCoupons
 * stops forcing the floating exchange button visible.
 */
package com.dalribex.template.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.CouponAdapter;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.bean.CouponStatusBean;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.model.CouponCountListModel;
import com.dalribex.template.model.ExchangeCouponModel;
import com.dalribex.template.model.ExchangeWithoutCouponModel;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.util.Logger;
import com.spi.library.dialog.CommonDialog;
import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.ClearableEditText;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.utils.ToastUtils;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends PageListFragment implements AdapterView.OnItemClickListener{
	private Activity activity;
	PullToRefreshListView refreshListView;
	LinearLayout noDataLayout;
	private View rootView;
	private ListView listView;

	/**
	 * Stays 0 until an exchange reply carries code 10000, then becomes 1; while it is 0,
	 * showCoupons makes the floating exchange button visible in both of its branches.
	 */
	private int hasExchanged;
	private CouponListBean couponListBean;
	private CouponListBean.DataEntity dataEntity;
	/**
	 * Rows accumulated across pages: page one replaces them, later pages append, and showCoupons
	 * always binds its adapter to this same list.
	 */
	private List<CouponListBean.DataEntity.ListEntity> coupons = new ArrayList<CouponListBean.DataEntity.ListEntity>();
	private LinearLayout exitLayout;
	private TextView exchangeButton;//    浮动优惠券兑换按钮
	private LinearLayout errorLayout;
	private TextView errorText;
	private String pageNumber;
	/**
	 * Created in initViews and dismissed in onDestroyView, so initViews must have run before the
	 * view is destroyed.
	 */
	private PopupWindow popupWindow;
	ClearableEditText codeInput;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}



	@Override
	protected PullToRefreshBase createRefreshView() {
		// refreshListView is assigned only in initViews, which createContentView calls, so this
		// method depends on the content view having been built first; the pull mode is set to
		// DISABLED here.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		return refreshListView;
	}

	//确定
	public void submitExchange() {
		// The code is copied to MyApplication.exchangeCode before the empty check, so
		// exchangeWithoutCoupon later sends whatever was last submitted.
		String code = codeInput.getText().toString();
		MyApplication.exchangeCode = code;
		if(!TextUtils.isEmpty(code)) {  //优惠码
			RequestMap map = new RequestMap();
			map.setShowNetDialog(getActivity());
			map.put("customerId", AppPrefs.getCustomerId());
			map.put("code", code);
			// signRequest receives the map holding only customerId and code; the token is put
			// afterwards, so it is not among the entries signRequest sees.
			String token = Md5Utils.signRequest("/coupon/exchange", map);
			map.put("token", token);

			// The reply comes back to onLoadSuccess under the tag R.id.tv_coupon_exchange.
			new ExchangeCouponModel(this, map, R.id.tv_coupon_exchange);
		}else {
			ToastUtils.showToast(getActivity(), "\u8bf7\u8f93\u5165\u4f18\u60e0\u7801");
		}
	}

	private void showCoupons(List<CouponListBean.DataEntity.ListEntity> couponList) {
		// A null or empty list hides the list view and shows the no-data layout; the floating
		// button is shown here while hasExchanged is 0 but is never hidden by this method.
		if(couponList == null || couponList.size() <= 0) { //  无优惠券记录
			refreshListView.setVisibility(View.GONE);
			if(hasExchanged == 0) {// 没兑换优惠券（浮动优惠券兑换按钮刚出现）
				exchangeButton.setVisibility(View.VISIBLE);
			}
			if(noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);  //  显示无优惠券界面
			}
		}else {
			if(noDataLayout != null) {
				noDataLayout.setVisibility(View.GONE);
			}
			if(hasExchanged == 0) {
				exchangeButton.setVisibility(View.VISIBLE);
			}
			refreshListView.setVisibility(View.VISIBLE);
			if(getActivity() != null) {
				// A new CouponAdapter is built over the passed list on every call, so each load
				// rebinds the whole list rather than updating an existing adapter.
				CouponAdapter couponAdapter = new CouponAdapter(activity, couponList, R.layout.item_coupon1);
				refreshListView.setAdapter(couponAdapter);
				couponAdapter.notifyDataSetChanged();
			}else {
				CouponAdapter couponAdapter = new CouponAdapter(activity, couponList, R.layout.item_coupon1);
				refreshListView.setAdapter(couponAdapter);
				couponAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_coupon_list, null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public AbstractModel createListModel() {
		RequestMap map = new RequestMap();
		map.setShowNetDialog(getActivity());
		map.put("customerId", AppPrefs.getCustomerId());
		// The token is computed before pageNumber and pageSize are put, so those two are not in
		// the map signRequest sees; the reloads in onLoadSuccess keep the same order.
		String token = Md5Utils.signRequest("/coupon/listV230", map);
		map.put("token", token);
		map.put("pageNumber", "1");
		map.put("pageSize", AppPrefs.getPageSize());

		// The layout id doubles as the request tag that onLoadSuccess matches for list results.
		return new CouponCountListModel(this, map, R.layout.fragment_coupon_list);
	}

	@Override
	public void onLoadSuccess(Object data, int tag) {
		if (tag == R.layout.fragment_coupon_list) {  //  优惠券列表请求
			couponListBean = (CouponListBean) data;
			dataEntity = couponListBean.getData();
			// A reply without data is dropped, which leaves the current rows and views unchanged.
			if(dataEntity == null) return;

			pageNumber = dataEntity.getPageNumber();
			Logger.debug("PAGE", "" + pageNumber);
			List<CouponListBean.DataEntity.ListEntity> couponList = dataEntity.getList();

			if (couponList != null && couponList.size() > 0) {
				// currentPage comes from PageListFragment; on page one the accumulated rows are
				// replaced rather than extended.
				if (currentPage == 1) {  // 第一页：替换列表
					coupons.clear();
					coupons.addAll(couponList);
					showCoupons(coupons);
				} else {
					coupons.addAll(couponList);
					showCoupons(coupons);
					// Selects the first position after the old rows: with 10 rows held and 10 new
					// ones, coupons.size() is 20 and the selection is 20 - 10 + 1 = 11.
					listView.setSelection(coupons.size() - couponList.size() + 1);
				}
			} else {
				// An empty later page only shows a message and keeps the rows already shown; an
				// empty first page clears them and shows the empty state.
				if (currentPage > 1) {
					showMessage("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
				} else {  // 优惠券数量为零
					coupons.clear();
					showCoupons(coupons);
				}
			}

		} else if(tag == R.id.tv_coupon_exchange) {  //  兑换优惠券结果
			final CouponStatusBean couponStatusBean = (CouponStatusBean) data;
			String code = couponStatusBean.getCode();
			if ("10000".equals(code)) {
				// Set before the flag is checked, so the confirm-dialog path also stops
				// showCoupons from forcing the button visible.
				hasExchanged = 1;
				String flag = couponStatusBean.getData(); // 空或1表示兑换成功，其他的，弹确认框
				// Only an empty string or "1" counts as a direct success; any other data value
				// leads to the confirmation dialog instead of a reload.
				if(flag.equals("") || flag.equals("1")) {
					showMessage("\u5151\u6362\u6210\u529f");
					noDataLayout.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);
					// 再次请求优惠券列表
					RequestMap map = new RequestMap();
					map.setShowNetDialog(getActivity());
					map.put("customerId", AppPrefs.getCustomerId());
					String token = Md5Utils.signRequest("/coupon/listV230", map);
					map.put("token", token);
					map.put("pageNumber", "1");
					// Asks for one row more than the stored page size: a stored "10" becomes "11",
					// and a missing value becomes "1".
					String pageSize = isNotEmpty(AppPrefs.getPageSize()) ? String.valueOf(Integer.valueOf(AppPrefs.getPageSize()) + 1) : "1";
					map.put("pageSize", pageSize);
					// Reuses the list tag, so the reply goes through the list branch above using
					// whatever value currentPage holds at that moment.
					new CouponCountListModel(this, map, R.layout.fragment_coupon_list);
				}else {  //让利后无优惠券情况
					// 没有已有的优惠券时，隐藏浮动兑换按钮
					if(coupons != null && coupons.size()>0) {// 优惠券数量不为0，优惠券列表展示
						noDataLayout.setVisibility(View.GONE);
						refreshListView.setVisibility(View.VISIBLE);
					}else {
						noDataLayout.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
						exchangeButton.setVisibility(View.GONE);
					}
					showExchangeConfirm();
				}
			} else {
				// Any code other than "10000" shows the server message and the list hidden for the
				// exchange again; the list is not reloaded.
				showMessage(couponStatusBean.getMessage());
				// Makes the list visible again after the confirm click set it INVISIBLE; the
				// message shown comes straight from the server reply.
				refreshListView.setVisibility(View.VISIBLE);
			}

		} else   if(tag == R.id.ll_coupon_error) {// 无优惠券兑换结果
			CouponStatusBean couponStatusBean = (CouponStatusBean) data;
			String code = couponStatusBean.getCode();
			// Only code 10000 clears the stored code; the list is reloaded from page one whatever
			// the code is.
			if ("10000".equals(code)) {
				MyApplication.exchangeCode = "";
			}

			RequestMap map = new RequestMap();
			map.setShowNetDialog(getActivity());
			map.put("customerId", AppPrefs.getCustomerId());
			String token = Md5Utils.signRequest("/coupon/listV230", map);
			map.put("token", token);
			map.put("pageNumber", "1");
			map.put("pageSize", AppPrefs.getPageSize());
			new CouponCountListModel(this, map, R.layout.fragment_coupon_list);
		}
	}

	// 确认是否继续兑换
	private void showExchangeConfirm() {
		CommonDialog confirmDialog = new CommonDialog(getActivity());
		confirmDialog.setMessage("\u6b64\u63a8\u5e7f\u4eba\u5458\u6682\u65e0\u4f18\u60e0\u5238\u798f\u5229\n\u60a8\u786e\u5b9a\u8981\u7ee7\u7eed\u5151\u6362\u5417\uff1f");
		confirmDialog.setNegativeButton("\u53d6\u6d88", null);
		confirmDialog.setPositiveButton("\u786e\u5b9a", new CommonDialog.OnButtonClickListener() {

			@Override
			public void onClick() {
				// Confirming sends the code stored by submitExchange; cancelling leaves that code
				// in MyApplication.exchangeCode.
				exchangeWithoutCoupon();
			}
		});
		confirmDialog.show();
	}

	// 无优惠券兑换
	public void exchangeWithoutCoupon() {
		String code = MyApplication.exchangeCode;
		// Reads the stored code rather than the input field, which the confirm click has already
		// cleared.
		if(!TextUtils.isEmpty(MyApplication.exchangeCode)) {
			RequestMap map = new RequestMap();
			map.setShowNetDialog(getActivity());
			map.put("customerId", AppPrefs.getCustomerId());
			map.put("code", code);
			String token = Md5Utils.signRequest("/coupon/exchageWithoutCoupon", map);
			map.put("token", token);

			// The reply reaches onLoadSuccess under the tag R.id.ll_coupon_error.
			new ExchangeWithoutCouponModel(this, map, R.id.ll_coupon_error);
		}else {
			ToastUtils.showToast(getActivity(), "\u8bf7\u8f93\u5165\u4f18\u60e0\u7801");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		popupWindow.dismiss();
	}


	public void initViews(View view) {
		// 优惠券兑换弹出
		View popview = LayoutInflater.from(getActivity()).inflate(R.layout.exchange_coupon_pop, null);
		// The last argument, true, makes the popup focusable so that its edit field can take
		// keyboard input.
		popupWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// initPopupViews assigns codeInput, which submitExchange reads, so it has to run before
		// any exchange.
		initPopupViews(popview);

		exitLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_exit);
		exchangeButton = (TextView) view.findViewById(R.id.duihuan_click);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.re_coupon_tickets);
		noDataLayout = (LinearLayout) view.findViewById(R.id.ndv_coupon_nodata_test);
		errorLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_error);
		errorText = (TextView) view.findViewById(R.id.txt_coupon_error);

		exchangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showExchangePopup();
			}
		});
	}

	private void initPopupViews(View popview){
		ImageView backBtn = (ImageView) popview.findViewById(R.id.iv_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();;
			}
		});
		TextView title = (TextView) popview.findViewById(R.id.tv_title_top);
		title.setText(getString(R.string.text_coupon));
		TextView historyText = (TextView) popview.findViewById(R.id.tv_title_right);
		historyText.setText(R.string.coupon_history);
		// 隐藏下划线
		popview.findViewById(R.id.title_line).setVisibility(View.GONE);


		// 输入框添加清空
		codeInput = (ClearableEditText) popview.findViewById(R.id.et_coupon_inputcode);
		codeInput.addTextChangedListener(textWatcher);
		// 确定兑换优惠券
		TextView confirmExchange = (TextView) popview.findViewById(R.id.tv_coupon_exchange);
		confirmExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty field does nothing at all; the network check comes only after that.
				if(!isNotEmpty(codeInput.getText().toString())) return;
				if(!isNetworkAvailable(getActivity())) {
					showMessage( getResources().getString(R.string.comm_net_unavailable));
				}else {
					// submitExchange reads codeInput first, so clearing the field must stay after
					// this call; the list stays hidden until the exchange reply sets its
					// visibility again.
					submitExchange();
					refreshListView.setVisibility(View.INVISIBLE);
					codeInput.setText("");
				}
			}
		});
	}

	// 显示兑换弹框
	private void showExchangePopup(){
		// 键盘弹出
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		popupWindow.setBackgroundDrawable(createTransparentBackground()); //必须处理好背景，以使其能够正常退出
		popupWindow.setOutsideTouchable(true); // 点击外部关闭
		// Once this listener is set, every dismissal, whether from the back icon, an outside touch
		// or onDestroyView, restores full window opacity and hides the keyboard.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
				// 隐藏键盘
				View view = getActivity().getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
		// Dims the activity window to 70 percent opacity while the popup shows; the dismiss
		// listener sets it back to 1.
		setWindowAlpha(0.7f);
		int resourceId;
		int statusBarHeight = 0;
		// Looks up the platform status bar height; if the dimen is not found the id is 0 and the
		// popup sits at the very top, while a resolved 72 pixels places it 72 pixels down.
		resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
		}
		popupWindow.showAtLocation(exchangeButton, Gravity.TOP, 0, statusBarHeight);
	}

	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/*
	 * transparent oval background, so that the popup window can be dismissed
	 */
	private Drawable createTransparentBackground() {
		// The paint color is transparent, so the oval never shows; only the presence of a
		// background matters to the popup.
		ShapeDrawable background = new ShapeDrawable(new OvalShape());
		background.getPaint().setColor(getActivity().getResources().getColor(android.R.color.transparent));
		return background;
	}



	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	private Handler handler = new Handler();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes anything still queued on this handler so that nothing it holds runs after the
		// fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getMaxCount() {
		return 1000000;
	}

}
