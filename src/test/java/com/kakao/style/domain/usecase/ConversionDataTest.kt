/*
 * Robolectric tests of the AppsFlyer conversion flow against MarketingServer, a local HTTP server
 * on the port of marketing_api_url. The use cases and repository come from the Koin container that
 * StyleApplication started. Each test starts its server, runs the use cases, then asks the server
 * by GET for the inputs it recorded under this app's AppsFlyer id.
 */
package com.kakao.style.domain.usecase

import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.kakao.style.R
import com.kakao.style.domain.repository.MarketingRepository
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.MarketingServer

@RunWith(RobolectricTestRunner::class)
class ConversionDataTest {

    private val app = RuntimeEnvironment.getApplication()
    private val url = URL(app.getString(R.string.marketing_api_url))
    /**
     * Fetched the same way the repository fills appsFlyerId, so the expected inputs match what was
     * sent.
     */
    private val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(app)
    private val acquire = GlobalContext.get().get<AcquireAFConversionDataUseCase>()
    private val updateIfNeeded = GlobalContext.get().get<UpdateAFConversionDataIfNeeded>()
    private val repository = GlobalContext.get().get<MarketingRepository>()
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
        stopKoin()
    }

    /** What the stand-in recorded for this app's appsFlyerId. */
    private fun sent(): List<*> = Gson().fromJson(url.readText(), Map::class.java)[appsFlyerId] as List<*>? ?: emptyList<Any>()

    /**
     * Leaves campaign out when it is null, since Gson by default writes no null fields into the
     * request.
     */
    private fun input(mediaSource: String, campaign: String? = null) =
        listOfNotNull("appsFlyerId" to appsFlyerId, "mediaSource" to mediaSource, campaign?.let { "campaign" to it }).toMap()

    @Test
    fun acquireSendsChangedDataOnce() = runBlocking {
        server = MarketingServer.start(url.port)
        acquire("deep-link", "kakao", "winter", "group")
        // The repeat saves the same values, so the test expects no second request.
        acquire("deep-link", "kakao", "winter", "group")
        assertEquals(listOf(input("kakao", "winter")), sent())
    }

    @Test
    fun emptyDeepLinkIdSavesWithoutSending() = runBlocking {
        server = MarketingServer.start(url.port)
        acquire("", "kakao", "winter", "group")
        assertEquals(emptyList<Any>(), sent())
        assertTrue(repository.updateAppsFlyerConversionData())
        assertEquals(listOf(input("kakao", "winter")), sent())
    }

    @Test
    fun failedSendIsIgnoredAndKeepsTheData() = runBlocking {
        // The server starts only after this call, so this send fails. The test expects acquire not
        // to throw, and the accepted keys stay unwritten, which keeps hasChanges true.
        acquire("deep-link", "kakao", "winter", "group")
        server = MarketingServer.start(url.port)
        assertTrue(repository.hasChangesAppsFlyerConversionData())
        assertTrue(repository.updateAppsFlyerConversionData())
        assertEquals(listOf(input("kakao", "winter")), sent())
    }

    @Test
    fun refusedSendIsNotTakenAsAccepted() = runBlocking {
        var requests = 0
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), url.port), 0).apply {
            createContext("/") { exchange ->
                requests++
                val answer = """{"data":{"updateAppsFlyerConversionData":false}}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        // The server answers false to every request, so the accepted keys are never written. The
        // second, identical acquire is therefore expected to send again, for 2 requests.
        acquire("deep-link", "kakao", "winter", "group")
        acquire("deep-link", "kakao", "winter", "group")
        assertEquals(2, requests)
    }

    @Test
    fun updateIfNeededSendsTheFieldsOfTheRawData() = runBlocking {
        server = MarketingServer.start(url.port)
        updateIfNeeded("deep-link", """{"media_source":"kakao","campaign":"winter","adgroup":"group","is_first_launch":true}""")
        // This second raw object has no campaign, so the campaign key is removed. The saved
        // campaign, now null, differs from the accepted "winter", so the data is sent again,
        // without a campaign field.
        updateIfNeeded("deep-link", """{"media_source":"kakao"}""")
        assertEquals(listOf(input("kakao", "winter"), input("kakao")), sent())
    }
}
