/*
 * An API response type that adds nothing to ApiResult.
 */
package kr.co.torteren.basemodule.data

class MainResponse : ApiResult()
