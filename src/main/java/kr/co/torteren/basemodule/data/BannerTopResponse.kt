/*
 * An API response that carries the single top banner, or null.
 */
package kr.co.torteren.basemodule.data

class BannerTopResponse : ApiResult() {
    var data: ListBannerData? = null
}
