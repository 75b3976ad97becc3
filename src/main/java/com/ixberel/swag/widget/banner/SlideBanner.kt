/*
 * Shows promotion banners in a pager that moves to the next page every two seconds. loadBanners
 * keeps only the banners whose time range includes the current time and wraps their URLs as
 * BannerData. setBannerDataList collapses the view when no banners remain. One CountDownTimer is
 * created on first use and restarted on attach, on new data and on every page selection, so a
 * manual swipe postpones the next automatic move. Detaching cancels the timer. The view is
 * registered with EventBus from attach to detach, and a banner signal hides the loading image.
 */
package com.ixberel.swag.widget.banner

import android.content.Context
import android.os.CountDownTimer
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixberel.swag.R
import com.ixberel.swag.data.api.model.Promotions
import com.ixberel.swag.utils.DateDiffUtils
import com.ixberel.swag.utils.ViewAnimations
import com.ixberel.swag.widget.banner.adapter.BannerPagerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.threeten.bp.LocalDateTime

/**
 * Banner that slides through its pages automatically
 */
class SlideBanner : FrameLayout, ViewPager.OnPageChangeListener {

    private var bannerDataList: List<BannerData>? = null
    private var autoSlideTimer: CountDownTimer? = null
    @BindView(R.id.pager_banner) lateinit var mViewPager:ViewPager
    @BindView(R.id.image_loading) lateinit var mImageLoading: ImageView


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        // mViewPager is bound during construction, so it can be used here. With no data yet, the
        // timer fires but changes nothing, because bannerDataList is still null.
        restartAutoSlide(mViewPager)
    }

    private fun initView(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_slide_banner, this, true);
        ButterKnife.bind(this, rootView);
    }

    fun loadBanners(banners: List<Promotions.Banner>, source: BannerData.Source) {
        val data = ArrayList<BannerData>()
        // Each banner's start, end and the current time go to isBetweenTimeRange. Banners outside
        // their range are dropped before being mapped to URLs.
        val validBanners = banners.filter { DateDiffUtils.isBetweenTimeRange(it.startedAt, it.endedAt, LocalDateTime.now()) }.map { it.url }
        validBanners.map {
                data.add(BannerData(it, source))
        }
        setBannerDataList(data)
    }

    private fun setBannerDataList(b: List<BannerData>) {
        if (b.isEmpty()) {
            ViewAnimations.collapseView(this)
            return
        }
        bannerDataList = b
        mViewPager.adapter = BannerPagerAdapter(context, b)
        mViewPager.addOnPageChangeListener(this)
        // If the view is not attached yet, onAttachedToWindow starts the timer instead.
        if (isAttachedToWindow) restartAutoSlide(mViewPager)
    }

    /**
     * Hides the loading image once a banner has loaded
     * @param signal
     */
    @Subscribe
    fun onBannerLoaded(signal: BannerConstants) {
        mImageLoading.visibility = View.GONE
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        restartAutoSlide(mViewPager)
    }

    /**
     * Restarts the existing timer, or creates one that moves to the next page every two seconds.
     */
    private fun restartAutoSlide(pagerView: ViewPager?) {
        //restart if previous timer is not null
        autoSlideTimer?.let {
            // The existing timer is reused: cancelling and then starting it resets its single
            // two-second countdown.
            it.cancel()
            it.start()
            return
        }

        //create timer
        autoSlideTimer = object : CountDownTimer(2000, 2000) {
            // Wraps to the first page after the last. With three banners, index 2 goes to 0, and
            // indexes 0 and 1 advance by one.
            override fun onFinish() {
                pagerView?.let { pager ->
                    bannerDataList?.let { list ->
                        val currentIndex = pager.currentItem
                        if (currentIndex < list.size - 1) {
                            pager.setCurrentItem(currentIndex + 1, true)
                        } else {
                            pager.setCurrentItem(0, true)
                        }
                    }
                }
            }
            override fun onTick(millisUntilFinished: Long) {
            }
        }.apply {
            cancel()
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the pending slide. A later attach restarts this same timer.
        autoSlideTimer?.cancel()
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }
}
