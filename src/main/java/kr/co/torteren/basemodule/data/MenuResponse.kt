/*
 * Wraps the menu request's payload, which may be null, in the common API result.
 */
package kr.co.torteren.basemodule.data

class MenuResponse : ApiResult() {
    var data: MenuItemData? = null
}
