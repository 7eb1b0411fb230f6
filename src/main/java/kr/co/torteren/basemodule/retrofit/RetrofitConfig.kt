package kr.co.torteren.basemodule.retrofit

class RetrofitConfig {
    companion object{
        const val baseUrl = "http://basemodule-api.example"
    }
}
