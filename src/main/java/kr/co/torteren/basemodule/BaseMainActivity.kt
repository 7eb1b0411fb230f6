/*
 * Shows an intro image, asks for the CALL_PHONE permission, and then loads banner, menu, header
 * and profile data in sequence, storing each result in BannerController fields. Once every load
 * succeeds, it builds a two-column flexible grid and swaps the intro for the main layout. All
 * request subscriptions share one CompositeDisposable, which is cleared in onDestroy. The inner
 * Adapter builds one holder per item view type. Tap listeners route actions to a detail dialog, a
 * web page, a phone call or an alert. Menu taps replace the grid's data with one of the four
 * stored profiles.
 */
package kr.co.torteren.basemodule

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Maybes
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import kr.co.torteren.basemodule.common.CommonUtils
import kr.co.torteren.basemodule.common.flexiable.AbstractFlexibleAdapter
import kr.co.torteren.basemodule.common.flexiable.AbstractFlexibleDefaultHolderImpl
import kr.co.torteren.basemodule.common.flexiable.AbstractFlexibleViewHolder
import kr.co.torteren.basemodule.common.flexiable.FlexibleGridLayoutManager
import kr.co.torteren.basemodule.common.flexiable.FlexibleItemDecoration
import kr.co.torteren.basemodule.data.Header
import kr.co.torteren.basemodule.data.ListBannerData
import kr.co.torteren.basemodule.data.ListItemData
import kr.co.torteren.basemodule.data.MenuItemData
import kr.co.torteren.basemodule.retrofit.RetrofitUtils
import kr.co.torteren.basemodule.view.ListMenuItemView

class BaseMainActivity : AppCompatActivity() {

    /**
     * Holds every request subscription so onDestroy can cancel any that are still running; clear()
     * rather than dispose() leaves the container usable.
     */
    private val disposable = CompositeDisposable()


    /**
     * Request code matched in onRequestPermissionsResult to recognise this permission request's
     * answer.
     */
    private val requestCodePhonePermission = 11
    /**
     * Created on first use in the profile step's success callback, which fills its item manager
     * with profile1 before initAdapter attaches it to the RecyclerView, so the grid has data the
     * first time it is laid out.
     */
    private val adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        // 인트로 이미지 설정
        findViewById<ImageView>(R.id.intro).setImageResource(ResourceManager.getIntro())

        // 전화 연결 권한 확인
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // Loading starts only here or in onRequestPermissionsResult, so nothing is fetched
            // until the permission is held.
            requestRun() // 권한이 있으면 요청 실행
        } else {
            // 권한이 없으면 권한 요청
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CALL_PHONE),
                requestCodePhonePermission
            )
        }
    }

    /**
     * Single entry point shared by onCreate and the permission callback.
     */
    private fun requestRun() {
        // 배너 요청 실행
        doBannerRequest()
    }

    /**
     * The requests form a strict chain: banner, then main, then header, then profile, then uiRun.
     * Each step starts only from the previous step's success callback. A failure at any step
     * shows a short message, stops the chain and leaves the intro image shown.
     */
    private fun doBannerRequest() {
        // If the response carries no list, bannerList keeps its previous value and the chain still
        // moves on to the main request.
        disposable += RetrofitUtils.instance.getService().getBannerApiMaybe()
            .subscribeOn(Schedulers.io()) // 백그라운드 스레드에서 실행
            .observeOn(AndroidSchedulers.mainThread()) // 메인 스레드에서 결과 처리
            .subscribe({
                // 배너 데이터 성공적으로 받아오면 저장
                it?.list?.let { list ->
                    BannerController.bannerList = list
                }

                // 다음으로 메인 요청 실행
                doMainRequest()
            }, {
                showLoadError()
            })
    }

    private fun doMainRequest() {
        disposable += RetrofitUtils.instance.getService().getCommonApiMaybe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Unlike the banner step, a missing data field overwrites menuData with null.
                BannerController.menuData = it?.data
                doHeaderRequest()
            }, {
                showLoadError()
            })
    }


    private fun doHeaderRequest() {
        // 헤더 정보 요청
        disposable += RetrofitUtils.instance.getService().getBannerApiTopMaybe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e("test", " header request ${it?.data?.file_uri}")
                // Kept for later: ItemListener hands this value, possibly null, to every detail
                // dialog it opens.
                BannerController.headerBanner = it?.data


                // 다음 프로필 정보 요청
                doProfileRequest("A")
            }, {
                showLoadError()
            })
    }

    private fun doProfileRequest(menu: String) {
        // 프로필 정보 요청
        disposable += Maybe.create<Unit> {
            // The zip is built inside flatMap after this single Unit emission, so the four service
            // calls are made when the chain is subscribed, on the io thread chosen by subscribeOn,
            // rather than on the main thread.
            it.onSuccess(Unit)
        }.flatMap {
            // All four profile calls must succeed before anything is stored. If any one errors, or
            // completes without a value, the success callback never runs and uiRun is never
            // reached; an error shows a short message.
            Maybes.zip(
                RetrofitUtils.instance.getService().getProfileApiMaybe("A"),
                RetrofitUtils.instance.getService().getProfileApiMaybe("B"),
                RetrofitUtils.instance.getService().getProfileApiMaybe("C"),
                RetrofitUtils.instance.getService().getProfileApiMaybe("D")
            ) { t1, t2, t3, t4 ->
                arrayListOf(t1, t2, t3, t4)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                // 프로필 데이터 성공적으로 받아오면 저장
                // Indices follow the zip argument order, so profile1..profile4 hold menus
                // "A".."D".
                BannerController.profile1 = list[0]
                BannerController.profile2 = list[1]
                BannerController.profile3 = list[2]
                BannerController.profile4 = list[3]

                // 어댑터의 데이터 설정
                adapter.itemManager.setData(BannerController.profile1)
                // UI 업데이트 실행
                uiRun()
            }, { showLoadError() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests still in flight, so no success or error callback touches this
        // activity's views or adapter after it is destroyed.
        disposable.clear() // 구독 해제
    }

    /**
     * Reached only from the profile step's success callback, so the grid is set up once per
     * successful load. Handler() with no argument binds to the current thread's looper, which is
     * the main thread here because the callback was observed there; the views switch 1000 ms
     * later.
     */
    private fun uiRun() {
        // 리사이클러뷰 초기화 및 설정
        initAdapter()

        // 인트로 이미지를 보여주고 일정 시간 후 메인 화면으로 전환
        Handler().postDelayed({
            findViewById<ImageView>(R.id.intro).visibility = View.GONE
            findViewById<LinearLayout>(R.id.main).visibility = View.VISIBLE
        }, 1000)
    }

    /**
     * Both the layout manager and the item decoration receive the adapter's item manager and the
     * same column count of 2; keep the two counts equal if the number of columns changes.
     */
    private fun initAdapter() {
        // 리사이클러뷰 레이아웃 매니저 설정
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            FlexibleGridLayoutManager(this, 2, adapter.itemManager)

        // 리사이클러뷰 아이템 애니메이션 설정
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null

        // 리사이클러뷰 아이템 간격 설정
        val itemDecoration = FlexibleItemDecoration(adapter.itemManager, 2)
        // The same dimension, converted by CommonUtils.getDp, is used both between columns and at
        // the content's outer left and right edges.
        itemDecoration.setHoriSpacing(CommonUtils.getDp(this, R.dimen.item_horizon))
        itemDecoration.setContentHoriEdge(CommonUtils.getDp(this, R.dimen.item_horizon))
        // addItemDecoration adds another decoration instead of replacing the existing one, so
        // calling initAdapter a second time would stack the spacing.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)

        // 리사이클러뷰 어댑터 설정
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    // 전화 걸기
    private fun moveToCall(phone: String) {
        try {
            // ACTION_CALL needs CALL_PHONE. If the permission has been revoked, or no app takes
            // the call, the exception is swallowed and nothing happens.
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:${phone}")))
        } catch (e: SecurityException) {
        } catch (e: ActivityNotFoundException) {
        }
    }

    // 웹 페이지 열기
    internal fun moveToUrl(url: String?) {
        // A null url does nothing. Otherwise CommonUtils.moveToNextAction receives the string and
        // a block that opens WebViewActivity, and that helper decides whether the block runs.
        url?.let { str ->
            CommonUtils.moveToNextAction(this, str) {
                startActivity(WebViewActivity.createIntent(this, str))
            }
        }
    }

    // 데이터 요청 실패 알림
    private fun showLoadError() {
        // Because a failed step stops the chain, at most one of these messages appears per load.
        Toast.makeText(this, "데이터를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show()
    }

    // 회원 미접속 알림
    internal fun showAlert() {
        // Shown when a tapped item has no phone number to call.
        val alert = CustomAlert()
        alert.setData("알림", "현재 회원은 미접속중입니다.")
        alert.show(supportFragmentManager, "alert")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored.
        if (requestCode == requestCodePhonePermission) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as a denial, and a denial closes the activity because the screen cannot load
            // without the permission.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestRun()
            } else {
                finish()
            }
        }
    }

    /**
     * Maps each ItemManager view type to a holder wrapped around a new view of the matching kind;
     * a view type outside these four returns null.
     */
    inner class Adapter : AbstractFlexibleAdapter<ItemManager>(ItemManager()) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): AbstractFlexibleViewHolder<*>? {
            when (viewType) {
                ItemManager.LIST_HEADER -> return HeaderBannerItemHolder(ListHeaderView(this@BaseMainActivity), viewType)
                ItemManager.LIST_BANNER -> return BannerHolder(ListBannerItemView(this@BaseMainActivity), viewType)
                ItemManager.LIST_MENU -> return MenuHolder(ListMenuItemView(this@BaseMainActivity), viewType)
                ItemManager.LIST_ITEM -> return ItemHolder(ListItemView(this@BaseMainActivity), viewType)
            }
            return null
        }


        inner class HeaderBannerItemHolder(itemView: ListHeaderView, viewType: Int) :
            AbstractFlexibleDefaultHolderImpl<ListHeaderView, Header>(itemView, viewType) {
            init {
                // Header taps reach moveToUrl through this listener.
                getItemView().listener = HeaderBannerItemListener(this)
            }
        }

        inner class ItemHolder(itemView: ListItemView, viewType: Int) :
            AbstractFlexibleDefaultHolderImpl<ListItemView, ListItemData>(itemView, viewType) {
            init {
                // Card taps go to ItemListener, which opens the detail dialog.
                getItemView().userActionListener = ItemListener(this)
            }

            override fun onBindData(itemView: ListItemView, data: ListItemData) {
                super.onBindData(itemView, data)
                itemView.setData(data)
            }
        }

        inner class BannerHolder(itemView: ListBannerItemView, viewType: Int) :
            AbstractFlexibleDefaultHolderImpl<ListBannerItemView, ListBannerData>(itemView, viewType) {
            init {
                // Banner card taps go to BannerListener, which opens the banner's URL.
                getItemView().userActionListener = BannerListener(this)
            }

            override fun onBindData(itemView: ListBannerItemView, data: ListBannerData) {
                super.onBindData(itemView, data)
                itemView.setData(data)
            }
        }

        inner class MenuHolder(itemView: ListMenuItemView, viewType: Int) :
            AbstractFlexibleDefaultHolderImpl<ListMenuItemView, MenuItemData>(itemView, viewType) {
            init {
                getItemView().listener = object : ListMenuItemView.Listener {
                    override fun selectPosition(menu: String) {
                        // Menu keys "A" to "D" select the stored profile with the same letter,
                        // matching the order the profile step stored them in; any other key falls
                        // back to profile1.
                        val profile = when (menu) {
                            "A" -> BannerController.profile1
                            "B" -> BannerController.profile2
                            "C" -> BannerController.profile3
                            "D" -> BannerController.profile4
                            else -> BannerController.profile1
                        }
                        // Replaces the grid's whole item list with the chosen profile's data.
                        adapter.itemManager.setData(profile)
                    }
                }
            }

            override fun onBindData(itemView: ListMenuItemView, data: MenuItemData) {
                super.onBindData(itemView, data)
                itemView.setData(data)
            }
        }
    }

    // 카드 탭: 상세 팝업을 열고, 팝업의 전화와 배너 동작을 처리한다
    inner class ItemListener(holder: RecyclerView.ViewHolder) : ListItemView.UserActionListener,
        ItemDetailDialog.UserActionListener {
        /**
         * Each tap creates a new dialog. The listener registers itself so that the dialog's call
         * and banner actions come back to onClickCall and onClick(ListBannerData).
         */
        override fun onClick(data: ListItemData) {
            val dialog = ItemDetailDialog()
            dialog.setData(data, BannerController.headerBanner)
            dialog.userActionListener = this
            dialog.show(supportFragmentManager, "detail")
        }

        override fun onClick(data: ListBannerData) {
            moveToUrl(data.banner_uri)
        }

        override fun onClickCall(data: ListItemData) {
            val tel = data.tel
            // A null or empty number shows the not-connected alert instead of dialing.
            if (tel.isNullOrEmpty()) showAlert() else moveToCall(tel)
        }
    }

    // 배너 카드 탭
    inner class BannerListener(holder: RecyclerView.ViewHolder) : ListBannerItemView.UserActionListener {
        override fun onClick(data: ListBannerData) {
            // A card without a banner_uri does nothing, because moveToUrl ignores null.
            moveToUrl(data.banner_uri)
        }
    }

    // 헤더의 로그인 탭
    inner class HeaderBannerItemListener(holder: RecyclerView.ViewHolder) : ListHeaderView.Listener {
        /**
         * The header may pass a null uri, in which case moveToUrl does nothing.
         */
        override fun url(uri: String?) {
            moveToUrl(uri)
        }
    }
}
