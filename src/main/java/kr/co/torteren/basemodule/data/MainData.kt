/*
 * An empty class with no properties or functions.
 */
package kr.co.torteren.basemodule.data

class MainData
