/*
 * The common base of the response types that extend it.
 */
package kr.co.torteren.basemodule.data

open class ApiResult
