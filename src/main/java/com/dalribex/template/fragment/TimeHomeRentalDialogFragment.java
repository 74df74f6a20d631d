/*
 * Shows the cars available for rental in a swipeable pager with the selected car's fees,
 * discounts, insurance and optional services, and submits a rental order for it. The host is given
 * through setPageHost before the view is built. When that host is a MapOverlayManager, it receives
 * walking-route requests and the use-car button is wired. The selection paths store selectedCar
 * and vehicleId and run applyCarDetail, which resets the id buffers, fills the views and posts
 * image events. The button leads to submitOrder, whose response returns through loadNetData with
 * request type 3 and, on success, opens the unlock screen.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalribex.template.R;
import com.dalribex.template.MyApplication;
import com.dalribex.template.bean.CarImage;
import com.dalribex.template.bean.CreateNewOrderTwoBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.ParkImage;
import com.dalribex.template.callback.MapViewCallback;
import com.dalribex.template.map.MapOverlayManager;
import com.dalribex.template.model.CreateNewOrderTwoModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.ui.activity.LoginActivity;
import com.dalribex.template.ui.activity.MyWalletActivity;
import com.dalribex.template.ui.activity.UnlockActivity1;
import com.dalribex.template.utils.ClickUtils;
import com.dalribex.template.utils.ListViewHeightUtils;
import com.dalribex.template.utils.LoginExpiredHandler;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.utils.PhotoCacheUtils;
import com.dalribex.template.utils.WebDialog;
import com.dalribex.template.widget.EVListView;
import com.dalribex.template.widget.TipDialog;
import com.dalribex.template.widget.viewpager.DotHintView;
import com.dalribex.template.widget.viewpager.RollPagerAdapter;
import com.dalribex.template.widget.viewpager.RollPagerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.disklrucache.DiskLruCache;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.dialog.CommonDialog;
import com.spi.library.fragment.BaseFragment;
import com.spi.library.holder.ViewHolder;
import com.spi.library.util.Logger;
import com.spi.library.view.gallery.BannerLayout;
import com.spi.library.view.wheel.JudgeDate;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.config.ApiConfig;
import commonlibrary.event.EventBus;
import commonlibrary.volley.RequestMap;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives page changes of its pager through ViewPager.OnPageChangeListener, which bindViews
 * registers. It also receives the order response as the NetDataCallback that submitOrder hands to
 * CreateNewOrderTwoModel.
 */
public class TimeHomeRentalDialogFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener
        , OnGetGeoCoderResultListener, BannerLayout.OnPageChangeListener, NetDataCallback {

    TextView carLocationText;

    RelativeLayout scrollRoot;

    TextView drivingDistanceText;
    TextView walkDistanceText;

    View actView;

    private TextView useCarButton;
    private TextView minConsumptionText;
    ImageView slideImage;

    /**
     * Set only when the host given to setPageHost is a MapOverlayManager; otherwise it stays null
     * and the selection paths skip the walking-route search.
     */
    private MapOverlayManager carSelectListener;


    private GeoCoder geoCoder;
    /**
     * The car whose details are on screen. The selection paths replace it, and updateCarList reads
     * it to get vehicleId.
     */
    private GetCanCarListBean.DataBean.ListBean selectedCar;
    /**
     * Id of the selected car, sent as vehicleId by submitOrder.
     */
    private String vehicleId;

    private TextView nightRentPriceText;
    private TextView nightMoneyText;
    private TextView nightTimeText;
    private TextView fullDayMoneyText;
    private TextView dayRentPriceText;
    private TextView nightDiscountText;
    private TextView dayDiscountText;
    private TextView tipText;
    private String driverInsurancePrice;
    private String customerToken;

    private EVListView insuranceListView;
    private View insuranceLine;
    private EVListView serviceListView;
    private RollPagerView timePager;
    private CarPagerAdapter carPagerAdapter;

    /**
     * Host given through setPageHost. It must be set before onCreateView for onBindLayout to be
     * called and, for a MapOverlayManager, for the use-car button to be wired.
     */
    private MapViewCallback pageHost;

    /**
     * Disk caches opened in onCreateView. After a successful order, two named entries are cleared
     * in each of them.
     */
    private DiskLruCache findCarPhotoCache;
    private DiskLruCache returnCarPhotoCache;
    private RelativeLayout discountLayout;
    private LinearLayout discountContainer;
    private RelativeLayout nightFeeLayout;
    private RelativeLayout dayFeeLayout;
    private LinearLayout openEventLayout;
    private TextView openEventText;
    private String isOpenEvent;
    /**
     * Position last passed to updateCarList, -1 until then. Only updateCarList changes it, so
     * swiping the pager leaves it as it was.
     */
    private int selectedIndex=-1;

    /**
     * Cars shown by the pager. Positions from the pager and selection callbacks index into this
     * list.
     */
    private List<GetCanCarListBean.DataBean.ListBean> carList;
    /**
     * Route length in metres and route duration, stored by onRouteResult. updateDistanceText
     * divides the duration by 60 to get minutes.
     */
    private int routeDistance;
    private int routeDuration;


    /**
     * The checks run in order: network, a repeated click on the same view id, then login. A
     * customer id of "-1" opens LoginActivity instead of submitting. onCreateView calls this only
     * when the host is a MapOverlayManager.
     */
    public void bindUseCarButton() {
        useCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasNetwork = BaseFragment.isNetworkAvailable(getContext());
                if (!hasNetwork) {
                    Toast.makeText(getContext(), R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ClickUtils.isRepeatClick(useCarButton.getId())) {
                    return;
                }
                if (TextUtils.equals("-1", AppPrefs.getCustomerId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    submitOrder();
                }
            }
        });
    }

    /**
     * Builds the pager from carList and selects its first car, the way a page selection does. It
     * returns when the fragment is not attached or the list is null or empty. With one car the dot
     * hint view is removed, so no single dot is drawn.
     */
    private void initCarPager() {
        if (!isAdded()) {
            return;
        }
        if (carList != null && carList.size() > 0) {
            if (carList.size() == 1) {
                timePager.setHintView(null);
            }

            carPagerAdapter = new CarPagerAdapter(carList);
            timePager.setAdapter(carPagerAdapter);

            GetCanCarListBean.DataBean.ListBean bean = carList.get(0);
            vehicleId = bean.getId();
            if (bean != null) {
                selectedCar = bean;
                if (carSelectListener != null) {
                    carSelectListener.searchWalkingRoute(bean);
                }
                applyCarDetail(bean);
            }
        }
    }

    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up first because onBindLayout, the button and initCarPager all use the
        // fields that bindViews fills.
        contentView = inflater.inflate(R.layout.layout_car_info, null);
        bindViews(contentView);

        if (pageHost != null) {
            // Only a MapOverlayManager host gets carSelectListener and a wired use-car button; any
            // other host gets only onBindLayout.
            if (pageHost instanceof MapOverlayManager) {
                carSelectListener = (MapOverlayManager) pageHost;
                bindUseCarButton();
            }
            pageHost.onBindLayout(scrollRoot);
        }
        // The GeoCoder made here is destroyed in onDestroyView, so each view lifecycle gets a new
        // one.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        initCarPager();
        // The caches are opened after initCarPager; they are used only in loadNetData, once an
        // order has succeeded.
        findCarPhotoCache = PhotoCacheUtils.getPhotoCache(getContext(), "findcarphoto");
        returnCarPhotoCache = PhotoCacheUtils.getPhotoCache(getContext(), "returncarphoto");
        return contentView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Each row shows the name, a space, the price and a per-order label chosen by chargingMode.
     * Mode "0" adds a 24-hour note, mode "1" does not, and any other mode sets no text. The -102
     * row shows only its name, which holds the minimum-charge text.
     */
    private void showInsuranceList(final List<GetCanCarListBean.ServiceEnty> insuranceList) {
        insuranceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>(getActivity(), insuranceList, R.layout.item_insurance) {
            @Override
            public void convert(ViewHolder holder, final GetCanCarListBean.ServiceEnty service) {

                TextView tv_insurance = (TextView) holder.getView(R.id.tv_car_insurance);
                ImageView img_isshowinapp = (ImageView) holder.getView(R.id.img_car_insurance_isshow);
                if (service != null) {
                    if (service.getId().equals("-102")) {
                        tv_insurance.setText(service.getInsuranceName());
                    } else {
                        String chargingMode = service.getChargingMode();
                        if (chargingMode != null && chargingMode.equals("0")) {
                            tv_insurance.setText(service.getInsuranceName() + " " + service.getInsuranceMoney() + "元/单（24小时）");
                        } else if (chargingMode != null && chargingMode.equals("1")) {
                            tv_insurance.setText(service.getInsuranceName() + " " + service.getInsuranceMoney() + "元/单");
                        }
                    }
                    // When isShowInApp is set and not "0", both the info icon and the row text
                    // open the insurance URL in a WebDialog. An empty flag or "0" hides the icon
                    // but keeps its space.
                    if (!TextUtils.isEmpty(service.getIsShowInApp())) {
                        if (service.getIsShowInApp().equals("0")) {
                            img_isshowinapp.setVisibility(View.INVISIBLE);
                        } else {
                            img_isshowinapp.setVisibility(View.VISIBLE);
                            img_isshowinapp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String insuranceUrl = service.getInsuranceUrl();
                                    new WebDialog(getActivity(),R.style.activityAnimation , insuranceUrl).show();
                                }
                            });
                            tv_insurance.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String insuranceUrl = service.getInsuranceUrl();
                                    new WebDialog(getActivity(), R.style.activityAnimation, insuranceUrl).show();
                                }
                            });
                        }
                    } else {
                        img_isshowinapp.setVisibility(View.INVISIBLE);
                    }

                }
            }
        };
        insuranceListView.setAdapter(insuranceAdapter);
        // The height is fitted after setAdapter, so it reflects the rows just set.
        new ListViewHeightUtils().fitHeightToContent(insuranceListView);

    }

    /**
     * Ids of optional services the user has switched on; applyCarDetail clears them on each car
     * change.
     */
    private List<String> serviceIds = new ArrayList<>();
    /**
     * Comma-terminated ids of the listed insurance rows, rebuilt by applyCarDetail; submitOrder
     * strips the last comma.
     */
    private StringBuffer compulsoryIds = new StringBuffer();
    private CommonAdapter<GetCanCarListBean.ServiceEnty> serviceAdapter;
    private CommonAdapter<GetCanCarListBean.ServiceEnty> insuranceAdapter;
    /**
     * Service rows join name and price without a space, unlike insurance rows. The switch image is
     * set only by clicks, never from serviceIds inside convert.
     */
    private void showServiceList(final List<GetCanCarListBean.ServiceEnty> serviceList) {
        serviceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>(getActivity(), serviceList, R.layout.item_service) {
            @Override
            public void convert(ViewHolder holder, final GetCanCarListBean.ServiceEnty service) {
                TextView tv_service = (TextView) holder.getView(R.id.tv_driverInsurance);
                final ImageView img_switch = (ImageView) holder.getView(R.id.switch_driverInsurance);
                ImageView img_isshowinapp = (ImageView) holder.getView(R.id.img_car_insurance_isshow);
                if (service != null) {
                    String chargingMode = service.getChargingMode();
                    if (chargingMode != null && chargingMode.equals("0")) {
                        tv_service.setText(service.getInsuranceName() + service.getInsuranceMoney() + "元/单（24小时）");
                    } else if (chargingMode != null && chargingMode.equals("1")) {
                        tv_service.setText(service.getInsuranceName() + service.getInsuranceMoney() + "元/单");
                    }
                    // A switch adds its id to serviceIds at most once and removes it when turned
                    // back off; each row is on while serviceIds holds its id. submitOrder sends
                    // whatever serviceIds holds at that moment.
                    img_switch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = service.getId();
                            if (!serviceIds.contains(id)) {
                                img_switch.setImageResource(R.drawable.switch_button_on);
                                if (!serviceIds.contains(id)) {
                                    serviceIds.add(id);
                                }
                            } else {
                                img_switch.setImageResource(R.drawable.switch_button_off);
                                if (serviceIds.contains(id)) {
                                    serviceIds.remove(id);
                                }
                            }

                        }
                    });
                    if (!TextUtils.isEmpty(service.getIsShowInApp())) {
                        if (service.getIsShowInApp().equals("0")) {
                            img_isshowinapp.setVisibility(View.INVISIBLE);
                        } else {
                            img_isshowinapp.setVisibility(View.VISIBLE);
                            img_isshowinapp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String insuranceUrl = service.getInsuranceUrl();
                                    new WebDialog(getActivity(), R.style.activityAnimation, insuranceUrl).show();
                                }
                            });
                            tv_service.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String insuranceUrl = service.getInsuranceUrl();
                                    new WebDialog(getActivity(), R.style.activityAnimation, insuranceUrl).show();
                                }
                            });
                        }
                    } else {
                        img_isshowinapp.setVisibility(View.INVISIBLE);
                    }

                }
            }

        };
        // Unlike the insurance list, the service list's height is not fitted here.
        serviceListView.setAdapter(serviceAdapter);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the detail views for one car. It first empties serviceIds and compulsoryIds, so
     * switches and compulsory ids from the previous car are not sent with this one. A null car
     * returns before that.
     */
    private void applyCarDetail(GetCanCarListBean.DataBean.ListBean item) {
        if (item == null) {
            return;
        }
        serviceIds.clear();
        compulsoryIds.delete(0,compulsoryIds.length());
        String eventName = item.getEventName();//activity name
        isOpenEvent = item.getIsOpenEvent();
        // Each price string falls back to 0 when null or empty. A non-numeric string throws
        // NumberFormatException out of this method.
        double discountMinutePrice = !TextUtils.isEmpty(item.getDiscountMinutePrice()) ? Double.parseDouble(item.getDiscountMinutePrice()) : 0.0;
        double discountKmsPrice = !TextUtils.isEmpty(item.getDiscountKmsPrice()) ? Double.parseDouble(item.getDiscountKmsPrice()) : 0.0;
        double nightRentPrice = !TextUtils.isEmpty(item.getNightRentPrice()) ? Double.parseDouble(item.getNightRentPrice()) : 0;
        double dayRentPrice = !TextUtils.isEmpty(item.getDayRentPrice()) ? Double.parseDouble(item.getDayRentPrice()) : 0;
        double minutePrice = !TextUtils.isEmpty(item.getMinutePrice()) ? Double.parseDouble(item.getMinutePrice()) : 0;
        double kmsPrice = !TextUtils.isEmpty(item.getKmsPrice()) ? Double.parseDouble(item.getKmsPrice()) : 0;
        double nightMoney = !TextUtils.isEmpty(item.getNightMoney()) ? Double.parseDouble(item.getNightMoney()) : 0;
        double fullDayMoney = !TextUtils.isEmpty(item.getFullDayMoney()) ? Double.parseDouble(item.getFullDayMoney()) : 0;
        // When each discounted price equals its base price, nothing is struck through: only
        // nightRentPriceText and fullDayMoneyText are shown, holding the night and full-day
        // amounts. Otherwise the else branch shows both amounts side by side.
        if (dayRentPrice == fullDayMoney && nightRentPrice == nightMoney && discountKmsPrice == kmsPrice && discountMinutePrice == minutePrice) {
            nightRentPriceText.setVisibility(View.VISIBLE);
            fullDayMoneyText.setVisibility(View.VISIBLE);
            nightMoneyText.setVisibility(View.GONE);
            dayRentPriceText.setVisibility(View.GONE);
            // The pattern gives at least one integer digit and exactly two decimals: 5 prints as
            // 5.00, 0.5 as 0.50 and 1234.5 as 1234.50.
            DecimalFormat df = new DecimalFormat("######0.00");
            nightRentPriceText.setText("¥" + df.format(nightMoney));
            fullDayMoneyText.setText("¥" + df.format(fullDayMoney));
            if (kmsPrice == 0) {
                tipText.setText("以下仅限时长费优惠封顶");
            } else {
                tipText.setText("以下仅限时长费优惠封顶，里程费用另计");
            }
            // With neither a night nor a full-day amount, the tip is cleared, overriding the text
            // set just above.
            if (fullDayMoney == 0 && nightMoney == 0) {
                tipText.setText("");
            }
            // A zero night amount hides the night row. The day row is tested on dayRentPrice,
            // which in this branch equals fullDayMoney.
            if (nightMoney == 0) {
                nightRentPriceText.setVisibility(View.GONE);
                nightFeeLayout.setVisibility(View.GONE);
            } else {
                nightRentPriceText.setVisibility(View.VISIBLE);
                nightFeeLayout.setVisibility(View.VISIBLE);
            }
            if (dayRentPrice == 0) {
                fullDayMoneyText.setVisibility(View.GONE);
                dayFeeLayout.setVisibility(View.GONE);
            } else {
                fullDayMoneyText.setVisibility(View.VISIBLE);
                dayFeeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: nightRentPrice 30 and nightMoney 50 give ¥30.00 in nightRentPriceText and
            // ¥50.00, struck through in grey, in nightMoneyText.
            DecimalFormat df = new DecimalFormat("######0.00");
            nightRentPriceText.setText("¥" + df.format(nightRentPrice));
            // The day views are filled crosswise: fullDayMoneyText gets dayRentPrice and
            // dayRentPriceText gets fullDayMoney, so the struck-through day view carries
            // fullDayMoney.
            fullDayMoneyText.setText("¥" + df.format(dayRentPrice));
            nightMoneyText.setText("¥" + df.format(nightMoney));
            dayRentPriceText.setText("¥" + df.format(fullDayMoney));

            // Both base amounts start struck through and grey; the checks below undo this for a
            // side whose two amounts match.
            nightMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dayRentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            nightMoneyText.setTextColor(Color.parseColor("#999999"));
            dayRentPriceText.setTextColor(Color.parseColor("#999999"));

            if (discountKmsPrice == kmsPrice) {
                if (kmsPrice == 0) {
                    tipText.setText("以下仅限时长费优惠封顶");
                } else {
                    tipText.setText("以下仅限时长费优惠封顶，里程费用另计");
                }
            } else {
                if (kmsPrice == 0) {
                    tipText.setText("以下仅限时长费优惠封顶");
                } else {
                    tipText.setText("以下仅限时长费优惠封顶，里程费用另计");
                }
            }
            // When the night amounts are equal, only nightMoneyText stays, plain and dark, and a
            // zero amount hides the whole night row.
            if (nightRentPrice == nightMoney) {
                nightRentPriceText.setVisibility(View.GONE);
                nightMoneyText.getPaint().setFlags(0);
                nightMoneyText.setTextColor(Color.parseColor("#4A4B5B"));
                if (nightMoney == 0) {
                    nightMoneyText.setVisibility(View.GONE);
                    nightFeeLayout.setVisibility(View.GONE);
                } else {
                    nightMoneyText.setVisibility(View.VISIBLE);
                    nightFeeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                nightRentPriceText.setVisibility(View.VISIBLE);
                nightMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                nightMoneyText.setTextColor(Color.parseColor("#999999"));
                if (nightMoney == 0) {
                    nightMoneyText.setVisibility(View.GONE);
                    nightFeeLayout.setVisibility(View.GONE);
                } else {
                    nightMoneyText.setVisibility(View.VISIBLE);
                    nightFeeLayout.setVisibility(View.VISIBLE);
                }
            }
            // Same rule for the day side. On a mismatch, a zero fullDayMoney hides
            // fullDayMoneyText and the day row, even though dayRentPriceText was made visible just
            // before.
            if (dayRentPrice == fullDayMoney) {
                fullDayMoneyText.setVisibility(View.GONE);
                dayRentPriceText.getPaint().setFlags(0);
                dayRentPriceText.setTextColor(Color.parseColor("#4A4B5B"));

                if (dayRentPrice == 0) {
                    dayRentPriceText.setVisibility(View.GONE);
                    dayFeeLayout.setVisibility(View.GONE);
                } else {
                    dayRentPriceText.setVisibility(View.VISIBLE);
                    dayFeeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                fullDayMoneyText.setVisibility(View.VISIBLE);
                dayRentPriceText.setVisibility(View.VISIBLE);
                dayRentPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                dayRentPriceText.setTextColor(Color.parseColor("#999999"));

                if (fullDayMoney == 0) {
                    fullDayMoneyText.setVisibility(View.GONE);
                    dayFeeLayout.setVisibility(View.GONE);
                } else {
                    fullDayMoneyText.setVisibility(View.VISIBLE);
                    dayFeeLayout.setVisibility(View.VISIBLE);
                }
            }
            if (fullDayMoney == 0 && nightMoney == 0) {
                tipText.setText("");
            }
        }
        // Only "1" shows the event row with the event name. An empty flag leaves the row as the
        // previous car left it.
        if (isNotEmpty(isOpenEvent)) {
            if (isOpenEvent.equals("1")) {
                openEventLayout.setVisibility(View.VISIBLE);
                openEventText.setText(eventName);
            } else {
                openEventLayout.setVisibility(View.GONE);
            }
        }
        // Each hour is followed by ":00", so night start 22 and end 6 read 22:00-次日6:00.
        nightTimeText.setText(item.getNightStratTime() + ":00-次日" + item.getNightEndTime() + ":00");
        // A zero or missing reduction leaves the label empty; otherwise the double is printed as
        // is, so 5 shows as 5.0.
        if (!TextUtils.isEmpty(item.getNightMilesDiscount())) {
            double nightMilesDiscount = Double.parseDouble(item.getNightMilesDiscount());
            if (nightMilesDiscount == 0) {
                nightDiscountText.setText("");
            } else {
                nightDiscountText.setText("减免" + nightMilesDiscount + "公里");
            }
        } else {
            nightDiscountText.setText("");
        }
        if (!TextUtils.isEmpty(item.getDayMilesDiscount())) {
            double dayMilesDiscount = Double.parseDouble(item.getDayMilesDiscount());
            if (dayMilesDiscount == 0) {
                dayDiscountText.setText("");
            } else {
                dayDiscountText.setText("减免" + dayMilesDiscount + "公里");
            }
        } else {
            dayDiscountText.setText("");
        }
        customerToken = AppPrefs.getCustomerToken();
        driverInsurancePrice = item.getDriverInsurancePrice();

        String branchAddress = item.getBranchAddress();
        // The branch address is also stored in MyApplication.branchAddress, but only when the
        // location view exists.
        if (carLocationText != null) {
            carLocationText.setText(branchAddress);
            MyApplication.branchAddress = branchAddress;
        }

        // For types "1" and "2" the text is set while the view stays hidden. The text still
        // matters, because a non-empty value becomes an extra insurance row below. A missing or
        // non-numeric minimum for these types makes parseDouble throw.
        String minConsumptionType = item.getMinConsumptionType();
        if (minConsumptionType != null) {
            // Type "0", a zero minimum or a null type empties the text, so no extra row is added.
            if (minConsumptionType.equals("0")) {
                minConsumptionText.setVisibility(View.GONE);
                minConsumptionText.setText("");
            } else if (minConsumptionType.equals("1")) {
                if (Double.parseDouble(item.getMinConsumption()) == 0) {
                    minConsumptionText.setText("");
                    minConsumptionText.setVisibility(View.GONE);
                } else {
                    minConsumptionText.setVisibility(View.GONE);
                    minConsumptionText.setText("起步价 " + item.getMinConsumption() + "元");
                }

            } else if (minConsumptionType.equals("2")) {
                if (Double.parseDouble(item.getMinConsumption()) == 0) {
                    minConsumptionText.setText("");
                    minConsumptionText.setVisibility(View.GONE);
                } else {
                    minConsumptionText.setVisibility(View.GONE);
                    minConsumptionText.setText("最低消费 " + item.getMinConsumption() + "元");
                }
            }
        } else {
            minConsumptionText.setText("");
            minConsumptionText.setVisibility(View.GONE);
        }

        // An extra row with id -102 carries the minimum-charge text ahead of the insurance rows;
        // it is added only when that text is non-empty.
        List<GetCanCarListBean.ServiceEnty> insuranceList = item.getInsuranceList();

        if (insuranceList != null && insuranceList.size()>0) {
            insuranceLine.setVisibility(View.VISIBLE);
            // If the list already begins with a -102 row, nothing is inserted, so running this
            // again on the same list keeps a single such row.
            if (minConsumptionText.getText().length() > 0) {

                GetCanCarListBean.ServiceEnty serviceEnty = new GetCanCarListBean.ServiceEnty();
                serviceEnty.setId("-102");
                serviceEnty.setInsuranceName(minConsumptionText.getText().toString());
                if (insuranceList.get(0)!=null &&insuranceList.get(0).getId().equals("-102")){
                    // don't add twice
                }else {
                    insuranceList.add(0,serviceEnty);
                }


            }
            showInsuranceList(insuranceList);
            // Every id in the shown list, an inserted -102 row included, goes into compulsoryIds
            // with a trailing comma; for example, rows -102 and 7 give "-102,7,".
            for (GetCanCarListBean.ServiceEnty service : insuranceList) {

                compulsoryIds.append(service.getId()).append(",");
            }


        } else {

            // Without insurance rows, a non-empty minimum-charge text still gets a one-row list of
            // its own. In that case the divider's visibility is left unchanged and compulsoryIds
            // stays empty.
            if (minConsumptionText.getText().length() > 0) {
                insuranceList = new ArrayList<>(1);


                GetCanCarListBean.ServiceEnty serviceEnty = new GetCanCarListBean.ServiceEnty();
                serviceEnty.setId("-102");
                serviceEnty.setInsuranceName(minConsumptionText.getText().toString());
                insuranceList.add(serviceEnty);
                showInsuranceList(insuranceList);

            }else {
                // With nothing to show, the adapter is still replaced so the previous car's rows
                // go away; insuranceList may be null here.
                showInsuranceList(insuranceList);
                insuranceLine.setVisibility(View.GONE);
            }



        }


        List<GetCanCarListBean.ServiceEnty> serviceList = item.getServiceList();
        showServiceList(serviceList);


        // Return-car photos are both return images when the first is present, else the vehicle
        // position image, else an empty list, which is still posted.
        List<String> returnCarUrlList = new ArrayList<>();
        String returnImg1 = item.getReturnImg1();
        String returnImg2 = item.getReturnImg2();
        String vehiclePositionImgUrl = item.getVehiclePositionImgUrl();
        if (isNotEmpty(returnImg1)) {
            returnCarUrlList.add(ApiConfig.IMAGE_BASE_URL + returnImg1);
            returnCarUrlList.add(ApiConfig.IMAGE_BASE_URL + returnImg2);
        } else if (isNotEmpty(vehiclePositionImgUrl)) {
            returnCarUrlList.add(ApiConfig.IMAGE_BASE_URL + vehiclePositionImgUrl);
        }
        CarImage carImage = new CarImage();
        carImage.setMurls(returnCarUrlList);
        EventBus.getDefault().post(carImage);//发布还车照片网址

        // Parking photos take up to three non-empty pictures in order. The list is both posted and
        // kept in MyApplication.parkImageUrls.
        List<String> urls = new ArrayList<>();
        urls.clear();
        if (!TextUtils.isEmpty(item.getPic1())) {
            urls.add(ApiConfig.IMAGE_BASE_URL + item.getPic1());
        }
        if (!TextUtils.isEmpty(item.getPic2())) {
            urls.add(ApiConfig.IMAGE_BASE_URL + item.getPic2());
        }
        if (!TextUtils.isEmpty(item.getPic3())) {
            urls.add(ApiConfig.IMAGE_BASE_URL + item.getPic3());
        }
        ParkImage parkImage = new ParkImage();
        parkImage.setMurls(urls);
        EventBus.getDefault().post(parkImage);
        MyApplication.parkImageUrls = urls;
        // The container is hidden only when there is nothing to list at all; a car without the
        // event flag counts as listing one, as its page's expand arrow does.
        if ((insuranceList == null|| insuranceList.size()==0) && (serviceList==null|| serviceList.size()==0) && fullDayMoney == 0 && nightMoney == 0 && "0".equals(isOpenEvent)) {
            discountContainer.setVisibility((View.GONE));

        } else {
            discountContainer.setVisibility((View.VISIBLE));
        }
    }

    /**
     * Needs both text views. For example, a duration of 150 becomes 2 minutes by integer division,
     * a distance of 999 prints in metres, and 1250 becomes 1.25, rounded half-up to 1.3 in
     * kilometres.
     */
    private void updateDistanceText() {
        if (walkDistanceText == null || drivingDistanceText == null) {
            return;
        }
        Logger.debug("TAG", "距离1" + routeDistance);
        int minutes = routeDuration / 60;
        walkDistanceText.setText("步行" + JudgeDate.getDuration(minutes));
        try {
            Logger.debug("TAG", "距离2" + routeDistance);
            if (routeDistance < 1000) {
                drivingDistanceText.setText("距离" + routeDistance + "米");
            } else {
                double kilometers = Double.valueOf(routeDistance) / 1000;
                // new BigDecimal(double) keeps the exact binary value of the double; setScale then
                // rounds it to one decimal.
                BigDecimal roundedKilometers = new BigDecimal(kilometers).setScale(1, BigDecimal.ROUND_HALF_UP);
                drivingDistanceText.setText("距离" + roundedKilometers + "公里");
            }
        } catch (Exception e) {
            drivingDistanceText.setText("距离无");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the GeoCoder made in onCreateView; a later onCreateView makes a new one.
        geoCoder.destroy();
    }

    /**
     * Sends the order for vehicleId with the listed insurance ids and the switched-on service ids.
     * Example: compulsoryIds "3,7," is sent as "3,7", while service ids 5 and 9 are sent as "5,9,"
     * because the service string keeps its whole length.
     */
    private void submitOrder() {
        StringBuffer sb = new StringBuffer();
        for (String s : serviceIds) {
            sb.append(s);
            sb.append(",");
        }

        String compulsoryIdStr = "";
        String servicesIdStr = "";
        try {
            compulsoryIdStr = compulsoryIds.length() > 0 ? compulsoryIds.substring(0, compulsoryIds.length() - 1) : "";
            servicesIdStr = sb.length() > 0 ? sb.substring(0, sb.length()) : "";
        } catch (Exception e) {
            compulsoryIdStr = "";
        }

        RequestMap requestMap = new RequestMap();

        requestMap.setShowNetDialog(getActivity());

        String customerId = AppPrefs.getCustomerId();

        requestMap.put("customerId", customerId);
        requestMap.put("vehicleId", vehicleId);
        // signRequest runs while the map holds customerId and vehicleId; the two id fields are put
        // after it.
        String token = Md5Utils.signRequest("/order/submitNewOrder", requestMap);
        requestMap.put("token", token);
        requestMap.put("compulsoryInsuranceIds", compulsoryIdStr);
        requestMap.put("serviceInsuranceIds", servicesIdStr);
        // Request type 3 is the value loadNetData matches to handle this response.
        new CreateNewOrderTwoModel(this, requestMap, 3);
    }



    @Override
    public void loadNetData(Object obj, int reqType) {
        if ((reqType == 3)) {
            Logger.verbose("ccc", "loadNetData. actionId=" + reqType);
            CreateNewOrderTwoBean bean = (CreateNewOrderTwoBean) obj;
            if ("10000".equals(bean.getCode())) {
                CreateNewOrderTwoBean.DataEntity data = bean.getData();
                if (data != null) {
                    String orderId = data.getOrderId();
                    if (isNotEmpty(orderId)) {
                        // Both caches lose the same two named entries before the unlock screen
                        // opens.
                        PhotoCacheUtils.clearPhotoCache(returnCarPhotoCache, "zhengmian");
                        PhotoCacheUtils.clearPhotoCache(returnCarPhotoCache, "fanmian");
                        PhotoCacheUtils.clearPhotoCache(findCarPhotoCache, "zhengmian");
                        PhotoCacheUtils.clearPhotoCache(findCarPhotoCache, "fanmian");
                        // This call is not null-guarded, so an order can only complete when the
                        // host is a MapOverlayManager. That is also the only case in which the
                        // button is wired. It runs before startUnlock finishes the host.
                        carSelectListener.applyMapMode(false);
                        UnlockActivity1.startUnlock(getActivity(), orderId);
                        if(data.getBluetoothCmd()!=null){
                            Logger.info("ble",data.getBluetoothCmd().getPlateNumber()+"蓝牙指令");
                            //获取解锁指令
                            AppPrefs.setPlateNumber(data.getBluetoothCmd().getPlateNumber());
                            AppPrefs.setOpenDoorCmd(data.getBluetoothCmd().getOpenDoor());
                            AppPrefs.setCloseDoorCmd(data.getBluetoothCmd().getCloseDoor());

                            // Dashes in the MAC become colons, so A1-B2 is stored as A1:B2. An
                            // empty MAC leaves the stored value unchanged.
                            String btMac = data.getBluetoothCmd().getBtMac();
                            if(!TextUtils.isEmpty(btMac)){
                                String   addressStr = btMac.replaceAll("-",":");
                                Log.e("ble","后台获取的mac地址"+addressStr);
                                AppPrefs.setBtMac(addressStr);
                            }
                        }

                    }

                }

            } else if (TextUtils.equals("10005", bean.getCode())) {
                showRechargeTip(bean.getMessage());
            } else if (TextUtils.equals("10007", bean.getCode())) {
                showErrorDialog(bean.getMessage());
            } else if (TextUtils.equals("10008", bean.getCode())) {
                LoginExpiredHandler.getInstance().handleExpired(getActivity());

            }
        }
    }



    /**
     * Recharge prompt: confirm opens MyWalletActivity, and no listener is set for the cancel
     * button here.
     */
    private void showRechargeTip(String message) {
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setIcon(false, true, R.drawable.ic_return_area_tip);
        tipDialog.setContentTextColor(getResources().getColor(R.color.main_color));
        tipDialog.setConfirmTextColor(getResources().getColor(R.color.main_color));
        tipDialog.setConfirmText("去充值");
        tipDialog.setCancelText("知道了");
        tipDialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                openActivity(MyWalletActivity.class);
            }
        });
        tipDialog.setContent(message);
        tipDialog.show();
    }

    /**
     * Plain message dialog whose only button has no listener.
     */
    private void showErrorDialog(String message) {
        CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton("知道了", null);
        commonDialog.show();
    }


    /**
     * One page per car, built from the list it was last given.
     */
    private class CarPagerAdapter extends RollPagerAdapter {
        /**
         * updateCarList replaces this directly before notifyDataSetChanged; the adapter keeps no
         * copy of its own.
         */
        private List<GetCanCarListBean.DataBean.ListBean> cars;

        public CarPagerAdapter(List<GetCanCarListBean.DataBean.ListBean> cars) {
            this.cars = cars;
        }

        @Override
        public View createItemView(ViewGroup parent, int position) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_pager_select_car, parent, false);
            ImageView carPic = v.findViewById(R.id.img_car_pic);
            TextView carNumText = v.findViewById(R.id.tv_car_model);
            TextView categoryNameText = v.findViewById(R.id.tv_car_model2);
            TextView batteryLifeText = v.findViewById(R.id.tv_battery_life);
            TextView carColorText = v.findViewById(R.id.tv_car_color_rental);
            TextView discountMinutePriceText = v.findViewById(R.id.discountMinutePrice);
            TextView discountKmsPriceText = v.findViewById(R.id.discountKmsPrice);
            final ImageView expand = (ImageView) v.findViewById(R.id.iv_expand);
            String categoryImg = ApiConfig.IMAGE_BASE_URL + cars.get(position).getCategoryImg();
            Glide.with(getActivity()).load(categoryImg).error(R.drawable.car_def).placeholder(R.drawable.car_def).diskCacheStrategy(DiskCacheStrategy.RESULT).into(carPic);
            String carNum = cars.get(position).getCarNum();
            String categoryName = cars.get(position).getCategoryName();
            String carLife = cars.get(position).getCarLife();
            String carColor = cars.get(position).getCarColor();
            String discountKmsPrice = cars.get(position).getDiscountKmsPrice();
            String kmsPrice = cars.get(position).getKmsPrice();
            String discountMinutePrice = cars.get(position).getDiscountMinutePrice();
            String minutePrice = cars.get(position).getMinutePrice();
            String fullDayMoney = cars.get(position).getFullDayMoney();//24小时租金
            String nightMoney = cars.get(position).getNightMoney();//包夜租金
            List<GetCanCarListBean.ServiceEnty> serviceList = cars.get(position).getServiceList();
            List<GetCanCarListBean.ServiceEnty> insuranceList = cars.get(position).getInsuranceList();
            String isOpenEvent = cars.get(position).getIsOpenEvent();

            // the expand arrow shows as soon as there is any fee, event, service or insurance to list
            if (!TextUtils.isEmpty(fullDayMoney) || !TextUtils.isEmpty(nightMoney) || !"0".equals(isOpenEvent)
                    || !(serviceList==null|| serviceList.size()==0) | !(insuranceList==null|| insuranceList.size()==0)) {
                // Building a page with something to list also opens discountContainer, which
                // belongs to the fragment rather than to this page.
                expand.setVisibility(View.VISIBLE);
                discountContainer.setVisibility(View.VISIBLE);
                expand.setImageResource(R.drawable.shouqi);

            }else {
                expand.setVisibility(View.GONE);
            }
            // The arrow toggles that shared container and switches only its own image; the arrows
            // of other pages keep theirs.
            expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (discountContainer.getVisibility() == View.VISIBLE) {
                        expand.setImageResource(R.drawable.zhaikai);
                        discountContainer.setVisibility(View.GONE);
                    } else {
                        expand.setImageResource(R.drawable.shouqi);
                        discountContainer.setVisibility(View.VISIBLE);
                    }


                }
            });

            DecimalFormat df = new DecimalFormat("######0.00");
            // The discounted price is used when present, else the base price; with neither, the
            // text keeps the layout's value.
            if (isNotEmpty(discountMinutePrice)){
                discountMinutePriceText.setText(discountMinutePrice);
            }else if (isNotEmpty(minutePrice)){
                discountMinutePriceText.setText(minutePrice);
            }
            if (isNotEmpty(discountKmsPrice)){
                discountKmsPriceText.setText(discountKmsPrice);
            }else if (isNotEmpty(kmsPrice)){
                discountKmsPriceText.setText(kmsPrice);
            }

            if (isNotEmpty(carNum)) {
                carNumText.setText(carNum);
            } else {
                carNumText.setText("无");
            }
            if (isNotEmpty(categoryName)) {
                categoryNameText.setText(categoryName);
            } else {
                categoryNameText.setText("无");
            }
            // A missing range leaves the text untouched, unlike the other fields, which fall back
            // to 无.
            if (isNotEmpty(carLife)) {
                batteryLifeText.setText(carLife + "公里");
            }
            if (isNotEmpty(carColor)) {
                try {

                    carColorText.setText(carColor);
                }catch (Exception e){

                }
            } else {
                carColorText.setText("无");
            }



            return v;
        }

        @Override
        public int getCount() {
            return cars.size();
        }


    }

    /**
     * Returns early when this position of the same list is already selected, so the pages are not
     * refreshed then; a new list is stored and handed to the pages, and the car at this position
     * gets vehicleId and its detail. Without a view yet, initCarPager builds the pages later.
     */
    public void updateCarList(List<GetCanCarListBean.DataBean.ListBean> carList, String categoryId, int position) {
        // The early return needs both a position set before and the very same list object,
        // compared with ==.
        if (selectedIndex != -1 && selectedIndex==position && carList == this.carList) {
            return;
        }
        this.carList = carList;
        if (carList != null) {
            selectedCar=    carList.get(position);
        }

        selectedIndex=position;
        if (timePager != null) {
            if (carPagerAdapter == null) {
                carPagerAdapter = new CarPagerAdapter(carList);
                timePager.setAdapter(carPagerAdapter);
            } else {
                // Reusing the adapter swaps in the new list and notifies it, instead of setting a
                // new adapter.
                carPagerAdapter.cars = carList;
                carPagerAdapter.notifyDataSetChanged();
            }
            vehicleId = selectedCar.getId();
            applyCarDetail(selectedCar);
        }
    }

    /**
     * Stores both values before updateDistanceText reads them; the text is skipped if the views
     * are not built yet.
     */
    public void onRouteResult(int duration, int distance) {
        Logger.debug("TAG", "距离" + distance);
        this.routeDuration = duration;
        this.routeDistance = distance;
        updateDistanceText();
    }

    /**
     * Takes effect only when called before onCreateView, the only place the host is read.
     */
    public final void setPageHost(MapViewCallback host) {
        this.pageHost = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (carList == null || carList.size() == 0) {
            return;
        }
        GetCanCarListBean.DataBean.ListBean item = carList.get(position);
        vehicleId = item.getId();
        if (item != null) {
            selectedCar = item;
            if (carSelectListener != null) {
                carSelectListener.searchWalkingRoute(item);
            }
            applyCarDetail(item);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPageChangeListener(int position) {
        if (carList == null || carList.size() == 0) {
            return;
        }
        GetCanCarListBean.DataBean.ListBean item = carList.get(position);
        vehicleId = item.getId();
        if (item != null) {
            selectedCar = item;
            if (carSelectListener != null) {
                carSelectListener.searchWalkingRoute(item);
            }
            applyCarDetail(item);

        }

    }

    /**
     * INVISIBLE keeps the image's space in the layout; a call before the views exist does nothing.
     */
    public void setSlideImageVisible(boolean visible) {
        if (slideImage == null) {
            return;
        }
        if (visible) {
            slideImage.setVisibility(View.VISIBLE);
        } else {
            slideImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the views this fragment writes to; it must run before anything reads those fields.
     */
    public void bindViews(View contentView) {
        scrollRoot = (RelativeLayout) contentView.findViewById(R.id.rl_scrollView);
        nightRentPriceText = (TextView) contentView.findViewById(R.id.nightRentPrice);
        nightMoneyText = (TextView) contentView.findViewById(R.id.nightMoney);
        nightTimeText = (TextView) contentView.findViewById(R.id.nightStratTime_nightEndTime);
        tipText =   contentView.findViewById(R.id.txt_tip_pay);
        fullDayMoneyText = (TextView) contentView.findViewById(R.id.fullDayMoney);
        dayRentPriceText = (TextView) contentView.findViewById(R.id.dayRentPrice);
        nightDiscountText = (TextView) contentView.findViewById(R.id.night_jianmian);
        dayDiscountText = (TextView) contentView.findViewById(R.id.day_jianmian);
        useCarButton = (TextView) contentView.findViewById(R.id.tv_usecar_rightnow);
        timePager = (RollPagerView) contentView.findViewById(R.id.view_pager_time);
        // Dot hint view in two colours; initCarPager removes it again when there is a single car.
        timePager.setHintView(new DotHintView(getActivity(), Color.parseColor("#4a4b5b"), Color.parseColor("#a6a6a6")));
        // The fragment receives page changes of the inner ViewPager, and these drive
        // onPageSelected.
        timePager.getViewPager().setOnPageChangeListener(this);
        carLocationText = (TextView) contentView.findViewById(R.id.tv_car_location);
        drivingDistanceText = (TextView) contentView.findViewById(R.id.tv_distance_how);
        walkDistanceText = (TextView) contentView.findViewById(R.id.tv_distance_walk);
        actView = contentView.findViewById(R.id.view_act);
        slideImage = (ImageView) contentView.findViewById(R.id.iv_slide_image);

        insuranceListView = (EVListView) contentView.findViewById(R.id.lv_insurance);
        insuranceLine = contentView.findViewById(R.id.line_insurance);
        serviceListView = (EVListView) contentView.findViewById(R.id.lv_service);
        minConsumptionText = (TextView) contentView.findViewById(R.id.minPrice);
        openEventLayout = (LinearLayout) contentView.findViewById(R.id.ll_txt_open_event);
        openEventText = contentView.findViewById(R.id.txt_open_event);
        nightFeeLayout = contentView.findViewById(R.id.rl_shichangfei);
        dayFeeLayout = contentView.findViewById(R.id.rl_shichangfei_day);
        RelativeLayout rl_scrollView = contentView.findViewById(R.id.rl_scrollView);
        // The scroll root is given wrap-content size in both directions, replacing its layout
        // params.
        rl_scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        discountLayout = contentView.findViewById(R.id.rl_youhui);
        discountContainer = contentView.findViewById(R.id.ll_youhui);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null) {
            SearchResult.ERRORNO error = reverseGeoCodeResult.error;
            if (error == SearchResult.ERRORNO.NO_ERROR) {

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.info("aaaa", "onPageScrolled");
    }

    @Override
    public void onPageSelected(int position) {
        Logger.info("aaaa", "onPageSelected");
        if (carList == null || carList.size() == 0) {
            return;
        }
        GetCanCarListBean.DataBean.ListBean item = carList.get(position);
        vehicleId = item.getId();
        if (item != null) {
            selectedCar = item;
            if (carSelectListener != null) {
                carSelectListener.searchWalkingRoute(item);
            }
            applyCarDetail(item);

            String returnImg1 = selectedCar.getReturnImg1();
            String returnImg2 = selectedCar.getReturnImg2();
            String vehiclePositionImgUrl = selectedCar.getVehiclePositionImgUrl();
            List<String> returnCarUrlList = new ArrayList<>();
            if (isNotEmpty(returnImg1)) {
                returnCarUrlList.add(ApiConfig.IMAGE_BASE_URL + returnImg1);
                returnCarUrlList.add(ApiConfig.IMAGE_BASE_URL + returnImg2);
            } else if (isNotEmpty(vehiclePositionImgUrl)) {
                returnCarUrlList.add(ApiConfig.IMAGE_BASE_URL + vehiclePositionImgUrl);
            }
            CarImage carImage = new CarImage();
            carImage.setMurls(returnCarUrlList);
            EventBus.getDefault().post(carImage);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.info("aaaa", "onPageScrollStateChanged");
    }


}
