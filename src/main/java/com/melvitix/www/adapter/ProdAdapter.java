/*
 * Binds a list of Prod items to swipeable product rows whose root view is a SlideLayout. Each
 * bound row shows an image, a name, a current price whose label depends on whether a coupon link
 * exists, and a struck-through reference price. Its click handlers open the coupon page, the
 * product or the share flow. The adapter's slideLayout field holds the row whose menu is open; a
 * listener set on every row keeps it current, so a touch on another row closes that menu.
 */
package com.melvitix.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.activity.BaseActivity;
import com.melvitix.www.activity.WebViewActivity;
import com.melvitix.www.model.Prod;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.ImageLoaderUtil;
import com.melvitix.www.util.ScreenUtils;
import com.melvitix.www.view.SlideLayout;
import com.melvitix.www.view.xrefreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ProdAdapter extends BaseRecyclerAdapter<ProdAdapter.MyViewHolder> {

    public Context mContext;

    /**
     * 数据
     */
    private List<Prod> mProds;

    private SlideLayout slideLayout;

    /**
     * Read once at construction; every item holder sizes its image from it.
     */
    private int screenWidth;

    public ProdAdapter(Context context, List<Prod> list) {
        mContext = context;
        mProds = list;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        // Passes isItem=false, so no child views are looked up. onBindViewHolder touches them only
        // when isItem is true.
        return new MyViewHolder(view, false);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.slidelayout_item, parent, false), isItem);
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * 总布局
         */
        View ll_total;

        /**
         * 商品图片
         */
        ImageView prodImg;

        /**
         * 商品名称
         */
        TextView prodName;

        /**
         * 商品现价
         */
        TextView nPrice;

        /**
         * 商品原价
         */
        TextView oPrice;

        /**
         * 领劵购买
         */
        TextView getCoupon;

        /**
         * 购买 TextView
         */
        TextView buy;

        /**
         * 分享
         */
        ImageView shareBtn;

        /**
         * When isItem is false, every field stays null. Only item rows resolve their views.
         */
        public MyViewHolder(View view, boolean isItem) {
            super(view);
            if(isItem) {
                ll_total = view.findViewById(R.id.ll_total);
                prodImg = (ImageView) view.findViewById(R.id.prodImg);
                // 设置商品图片的宽高
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prodImg.getLayoutParams();
                // The image is a square 324/750 of the screen width. For example, a 1080 px screen
                // gives 1080*324/750 = 466.56, which is truncated to 466 px.
                lp.width = lp.height = (int)(screenWidth * 324.0f / 750.0f);
                prodImg.setLayoutParams(lp);
                prodName = (TextView) view.findViewById(R.id.prodName);
                nPrice = (TextView) view.findViewById(R.id.nPrice);
                oPrice = (TextView) view.findViewById(R.id.oPrice);
                getCoupon = (TextView) view.findViewById(R.id.getCoupon);
                buy = (TextView) view.findViewById(R.id.buy);
                // Each holder builds its own rounded yellow background, with the 4 dp corners
                // converted to pixels.
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#FFE47D"));
                gd.setCornerRadius(CommonUtil.dip2px(mContext, 4));
                buy.setBackgroundDrawable(gd);

                shareBtn = (ImageView) view.findViewById(R.id.shareBtn);
            }
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position, boolean isItem) {
        if(isItem) {
            // position indexes mProds directly, so it must be below getAdapterItemCount.
            final Prod prod = mProds.get(position);

            ImageLoaderUtil.setImageLoader(prod.pic, holder.prodImg, R.drawable.user_head_default, R.drawable.user_head_default);
            holder.prodName.setText(prod.tbpname);

            // 处理商品优惠价
            String priceStr;
            // A null couponlink and an empty one both count as no coupon. INVISIBLE rather than
            // GONE keeps the coupon button's space, so the row layout does not shift.
            if(prod.couponlink != null && !"".equals(prod.couponlink)) {
                holder.getCoupon.setVisibility(View.VISIBLE);
                priceStr = "券后价￥" + prod.price;
            } else {
                holder.getCoupon.setVisibility(View.INVISIBLE);
                priceStr = "优惠价￥" + prod.price;
            }
            SpannableString nPriceSpan = new SpannableString(priceStr);
            // The span 0–4 covers the four-character label and the currency sign and shrinks them
            // to 12 dp, while the price keeps the view's size. For example, with price 9.9 only
            // the prefix is shrunk.
            nPriceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set size
            holder.nPrice.setText(nPriceSpan);

            // 处理商品淘宝价
            String oPriceStr = "淘宝价￥" + prod.oprice;
            SpannableString oPriceSpan = new SpannableString(oPriceStr);
            // The strike starts at index 3, after the three-character label, so the currency sign
            // and the price are struck and the label is not.
            oPriceSpan.setSpan(new StrikethroughSpan(), 3, oPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置删除线
            holder.oPrice.setText(oPriceSpan);

            // 领券购买点击事件
            holder.getCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到 webView
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", prod.couponlink);
                    mContext.startActivity(intent);
                }
            });

            // 购买爆款整个布局点击事件
            holder.ll_total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row whose menu is open only closes the menu; the product opens
                    // only from a closed row.
                    SlideLayout slideLayout = (SlideLayout) holder.itemView;
                    if(slideLayout.isMenuOpen()) {
                        slideLayout.closeMenu();
                    } else {
                        // When isbc equals "1", the product and item ids go to CommonUtil.showBc.
                        // Any other value, including null, opens clink in WebViewActivity.
                        if("1".equals(prod.isbc)) {
                            CommonUtil.showBc(mContext, prod.tbpid, prod.pid);
                        } else {
                            // 使用自定义的打开链接
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", prod.clink);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            // 分享点击事件
            holder.shareBtn.setOnClickListener(new View.OnClickListener() {
                // mContext is cast to BaseActivity here, so the adapter must be built with such an
                // activity or a share tap throws ClassCastException. Any open menu is closed after
                // the share starts.
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).toShare(prod);
                    SlideLayout slideLayout = (SlideLayout) holder.itemView;
                    if(slideLayout.isMenuOpen()) {
                        slideLayout.closeMenu();
                    }
                }
            });

            SlideLayout slideLayout = (SlideLayout) holder.itemView;
            // A new listener is created on each bind, but every instance writes the same outer
            // slideLayout field, so the field reflects the row opened last.
            slideLayout.setOnstateChangeListener(new MyOnStateChangeListener());
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mProds.size();
    }

    public void insert(Prod prod, int position) {
        // Delegates to the base adapter's insert, with mProds as the backing list.
        insert(mProds, prod, position);
    }

    /**
     * Returns null until a row opens, and again after the recorded row closes.
     */
    public SlideLayout getSlideLayout() {
        return slideLayout;
    }

    //滑动状态的监听
    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {

        @Override
        public void onOpen(SlideLayout slideLayout) {
            // Records the newly opened row, replacing any previous one.
            ProdAdapter.this.slideLayout = slideLayout;
        }

        @Override
        public void onClose(SlideLayout slideLayout) {
            // Clears the field only if the closing row is the recorded one, so closing a stale row
            // does not lose the row that is open now.
            if (ProdAdapter.this.slideLayout == slideLayout) {
                ProdAdapter.this.slideLayout = null;
            }
        }

        @Override
        public void onDown(SlideLayout slideLayout) {
            // When a different row is touched, the menu open elsewhere is closed. Touching the
            // open row itself leaves it alone.
            if (ProdAdapter.this.slideLayout != null && ProdAdapter.this.slideLayout != slideLayout) {
                ProdAdapter.this.slideLayout.closeMenu();
            }
        }
    };
}
