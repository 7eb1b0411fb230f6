/*
 * An API response with a profile's cards and, when present, its own banner list.
 */
package kr.co.torteren.basemodule.data

class PhoneResponse : ApiResult() {
    var list: ArrayList<ListItemData>? = null
    var bannerList: ArrayList<ListBannerData>? = null
}
