package kr.co.torteren.basemodule.retrofit

class RetrofitConfig {
    companion object{
        // the system property basemodule.api.url points the app at another server
        val baseUrl: String get() = System.getProperty("basemodule.api.url", "http://basemodule-api.example")
    }
}
