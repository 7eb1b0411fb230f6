/*
 * An API response that carries the shared banner list, which may be null.
 */
package kr.co.torteren.basemodule.data

class BannerResponse : ApiResult() {
    var list: ArrayList<ListBannerData>? = null
}
