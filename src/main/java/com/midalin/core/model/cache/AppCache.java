/*
 * Keeps one process-wide AppCache, reached through getInstance, that holds the response objects
 * the app reads and fills. Most fields start as fresh empty objects, and several getters share a
 * field, so different getter names can hand out the same object. resetAll swaps most fields for
 * new instances, resets the StockQuoteCache in place, passes its recent codes to
 * SubscriptionManager and clears the static lists in SessionCache. reset does all of that and also
 * replaces the QuoteCache, while resetStatus clears five other response objects in place.
 * References fetched before a reset may point at replaced objects, so callers read them again
 * afterwards.
 */
package com.midalin.core.model.cache;

import com.midalin.core.control.SubscriptionManager;
import com.midalin.core.model.http.Basket;
import com.midalin.core.model.http.BranchResponse;
import com.midalin.core.model.http.ContractResponse;
import com.midalin.core.model.http.EntrustResponse;
import com.midalin.core.model.http.ListResponse;
import com.midalin.core.model.http.NoticeResponse;
import com.midalin.core.model.http.NoticeVersions;
import com.midalin.core.model.http.OrderBook;
import com.midalin.core.model.http.Ping;
import com.midalin.core.model.http.Pong;
import com.midalin.core.model.http.PositionList;
import com.midalin.core.model.http.Portfolio;
import com.midalin.core.model.http.ProductResponse;
import com.midalin.core.model.http.QueryResponse;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.QuoteGroup;
import com.midalin.core.model.http.QuoteList;
import com.midalin.core.model.http.QuoteSection;
import com.midalin.core.model.http.Remark;
import com.midalin.core.model.http.ReportResponse;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.core.model.http.SymbolIndex;
import com.midalin.core.model.http.TradeOrder;
import com.midalin.core.model.http.Watchlist;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppCache {
    /**
     * Created lazily by getInstance; the private constructor leaves no other way to build one.
     */
    private static AppCache instance;
    /**
     * Returned by getQuoteCache, getAccountInfo and getResponseData; its isSuccess result decides
     * which market key QuoteCache.getQuote looks under.
     */
    private ResponseData quoteCache = new ResponseData();
    /**
     * Returned by getAccountCache, getSessionCache, getProductModel and getCommodities; resetAll
     * replaces it, so references taken earlier keep the old contents.
     */
    private com.midalin.core.model.http.SessionCache clientInfo = new com.midalin.core.model.http.SessionCache();
    /**
     * Returned by getClientInfo, getStockQuoteCache and getListings; unlike most fields it is
     * reset in place, so references to it stay current across resetAll.
     */
    private StockQuoteCache accountCache = new StockQuoteCache();
    private SymbolIndex symbolIndex = new SymbolIndex();
    private ContractResponse settings = new ContractResponse();
    private ProductResponse marketInfo = new ProductResponse();

    private Watchlist portfolio = new Watchlist();
    private ReportResponse watchlist = new ReportResponse();
    private QuoteGroup order = new QuoteGroup();
    private QuoteSection session = new QuoteSection();
    /**
     * Returned by getTradeCache; only reset replaces it, and resetAll leaves it as it is.
     */
    private QuoteCache quoteCacheSnapshot = new QuoteCache();

    private Remark noticeCache = new Remark();
    private QuoteList basketCache = new QuoteList();
    private TradeOrder tradeCache = new TradeOrder();
    private Ping positionCache = new Ping();
    private Pong orderBookCache = new Pong();
    private Portfolio portfolioCache = new Portfolio();
    private NoticeVersions basketListCache = new NoticeVersions();
    private PositionList accountCache2 = new PositionList();
    private com.midalin.core.model.http.AccountInfo accountInfoCache = new com.midalin.core.model.http.AccountInfo();
    private StatusResponse configCache = new StatusResponse();
    private NoticeResponse userCache = new NoticeResponse();

    /**
     * No reset touches this list, and getNames returns the live list, so additions made by callers
     * change the cache itself.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Holds the time the cache was created and is replaced with the current time on each resetAll;
     * getCalendar hands out this mutable instance itself.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Kept across resetAll and reset; only setServerInfo replaces it.
     */
    private BranchResponse serverInfo = new BranchResponse();

    private List<StockQuote> rows = new ArrayList<>();


    /**
     * This field and the four after it are cleared in place by resetStatus and replaced only by
     * their setters; resetAll does not touch them.
     */
    private ListResponse statusCache = new ListResponse();


    private QueryResponse menuCache = new QueryResponse();
    private EntrustResponse noticeState = new EntrustResponse();
    private Basket searchCache = new Basket();
    private OrderBook holdingCache = new OrderBook();

    /**
     * Zero until setLastUpdate stores a value; no reset method clears it.
     */
    private long lastUpdate = 0;

    public ListResponse getStatusCache() {
        return statusCache;
    }

    public QueryResponse getMenuCache() {
        return menuCache;
    }

    public EntrustResponse getNoticeState() {
        return noticeState;
    }

    public Basket getSearchCache() {
        return searchCache;
    }

    public OrderBook getHoldingCache() {
        return holdingCache;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    private AppCache() {
    }

    /**
     * Creates the instance on the first call; the second null check inside the class lock stops
     * two threads that both saw null from each building one.
     */
    public static AppCache getInstance() {
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache();
                }
            }
        }
        return instance;
    }

    /**
     * Calls reset on each object instead of replacing it, so code already holding these objects
     * sees them emptied.
     */
    public void resetStatus() {
        statusCache.reset();
        menuCache.reset();
        noticeState.reset();
        searchCache.reset();
        holdingCache.reset();
    }

    public void reset() {
        // Goes through getInstance rather than this; with the single instance, both refer to the
        // same object.
        AppCache.getInstance().resetAll();
        // Then calls clearAll on the StockQuoteCache that getClientInfo returns, the same object
        // resetAll has just reset in place.
        AppCache.getInstance().getClientInfo().clearAll();
        // The quote snapshot is replaced only here, so quotes survive resetAll but not reset.
        quoteCacheSnapshot = new QuoteCache();

    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Replaces the Portfolio that getPortfolioCache returns; a later resetAll swaps it for a new
     * empty one.
     */
    public void setPortfolioCache(Portfolio portfolioCache) {
        this.portfolioCache = portfolioCache;
    }

    /**
     * Replaces the PositionList that both getPositionListCache and getBasketListCache return.
     */
    public void setPositionCache(PositionList accountCache) {
        this.accountCache2 = accountCache;
    }

    /**
     * Replaces the Basket that getSearchCache returns and that resetStatus clears.
     */
    public void setBasketCache(Basket searchCache) {
       this.searchCache = searchCache;
    }

    /**
     * Replaces the OrderBook that getHoldingCache returns.
     */
    public void setOrderBookCache(OrderBook holdingCache) {
       this.holdingCache = holdingCache;
    }

    /**
     * Replaces the EntrustResponse that getNoticeState returns.
     */
    public void setNoticeCache(EntrustResponse noticeCache) {
        this.noticeState = noticeCache;
    }

    /**
     * Replaces the QueryResponse that getMenuCache returns.
     */
    public void setSettingsCache(QueryResponse settingsCache) {
        this.menuCache = settingsCache;
    }

    public void setStatusCache(ListResponse statusCache) {
        this.statusCache = statusCache;
    }

    public void setServerInfo(BranchResponse serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void resetAll() {
        quoteCache = new ResponseData();
        // Reset in place before its recent codes are read, so SubscriptionManager receives
        // whatever that reset leaves in the list.
        accountCache.reset();
        SubscriptionManager.getInstance().setPendingCodes(accountCache.getRecentCodes());
        // From here on, each field gets a new object; anything fetched before this call still
        // holds the old one.
        clientInfo = new com.midalin.core.model.http.SessionCache();
        symbolIndex = new SymbolIndex();
        settings = new ContractResponse();
        marketInfo = new ProductResponse();

        portfolio = new Watchlist();
        watchlist = new ReportResponse();
        order = new QuoteGroup();
        session = new QuoteSection();

        noticeCache = new Remark();
        basketCache = new QuoteList();
        tradeCache = new TradeOrder();
        positionCache = new Ping();
        orderBookCache = new Pong();
        portfolioCache = new Portfolio();
        basketListCache = new NoticeVersions();

        accountCache2 = new PositionList();
        accountInfoCache = new com.midalin.core.model.http.AccountInfo();
        configCache = new StatusResponse();
        userCache = new NoticeResponse();
        // Records the moment of the reset.
        calendar = Calendar.getInstance();
        // Used without a package prefix, this name is the same-package SessionCache, whose static
        // lists are replaced here.
        SessionCache.clearAll();
    }


    public BranchResponse getServerInfo() {
        return serverInfo;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * Hands out the QuoteCache snapshot; the TradeOrder is returned by getUserCache instead.
     */
    public QuoteCache getTradeCache() {
        return quoteCacheSnapshot;
    }

    public SymbolIndex getSymbolIndex() {
        return symbolIndex;
    }

    /**
     * Returns the StockQuoteCache field; getAccountCache is the method that returns the http
     * SessionCache.
     */
    public StockQuoteCache getClientInfo() {
        return accountCache;
    }

    public com.midalin.core.model.http.SessionCache getAccountCache() {
        return clientInfo;
    }

    /**
     * The same goods dictionary as getAccountCache; the parsers fill it.
     */
    public com.midalin.core.model.http.SessionCache getSessionCache() {
        return clientInfo;
    }

    /**
     * The same listings as getClientInfo; the parsers fill it.
     */
    public StockQuoteCache getStockQuoteCache() {
        return accountCache;
    }

    /**
     * The logged-in account (environment and trade account), the same object as getQuoteCache.
     */
    public ResponseData getAccountInfo() {
        return quoteCache;
    }

    /**
     * The login session, the same object as getQuoteCache.
     */
    public ResponseData getResponseData() {
        return quoteCache;
    }

    /**
     * The heartbeat's account status, the same object as getConfigCache.
     */
    public StatusResponse getStatusResponse() {
        return configCache;
    }

    public ContractResponse getContractResponse() {
        return settings;
    }

    /**
     * The firm's funds dictionary, the same object as getMarketInfo.
     */
    public ProductResponse getProductResponse() {
        return marketInfo;
    }

    /**
     * The bound phone, the same object as getTradeCacheList.
     */
    public NoticeResponse getNoticeResponse() {
        return userCache;
    }

    /**
     * The deal list, the same object as getWatchlist.
     */
    public ReportResponse getReportResponse() {
        return watchlist;
    }

    /**
     * The hold list, the same object as getOrder.
     */
    public QuoteGroup getQuoteGroup() {
        return order;
    }

    /**
     * The holdings, the same object as getSession.
     */
    public QuoteSection getQuoteSection() {
        return session;
    }

    /**
     * The notice list, the same object as getPositionListCache.
     */
    public PositionList getBasketListCache() {
        return accountCache2;
    }

    public ResponseData getQuoteCache() {
        return quoteCache;
    }

    public ContractResponse getSettings() {
        return settings;
    }

    public ProductResponse getMarketInfo() {
        return marketInfo;
    }

    public Watchlist getPortfolio() {
        return portfolio;
    }

    public ReportResponse getWatchlist() {
        return watchlist;
    }

    public QuoteGroup getOrder() {
        return order;
    }

    public QuoteSection getSession() {
        return session;
    }

    public Remark getNoticeCache() {
        return noticeCache;
    }

    public QuoteList getBasketCache() {
        return basketCache;
    }

    /**
     * Returns the TradeOrder object.
     */
    public TradeOrder getUserCache() {
        return tradeCache;
    }

    public Ping getPositionCache() {
        return positionCache;
    }

    public Pong getOrderBookCache() {
        return orderBookCache;
    }

    public Portfolio getPortfolioCache() {
        return portfolioCache;
    }

    public PositionList getPositionListCache() {
        return accountCache2;
    }

    public com.midalin.core.model.http.AccountInfo getAccountInfoCache() {
        return accountInfoCache;
    }

    public StatusResponse getConfigCache() {
        return configCache;
    }

    public NoticeResponse getTradeCacheList() {
        return userCache;
    }

    /**
     * The holdings by hold id, the same object as getSession.
     */
    public QuoteSection getHoldModel() {
        return session;
    }

    /**
     * The goods dictionary, the same object as getAccountCache.
     */
    public com.midalin.core.model.http.SessionCache getProductModel() {
        return clientInfo;
    }

    /**
     * The goods dictionary, the same object as getAccountCache.
     */
    public com.midalin.core.model.http.SessionCache getCommodities() {
        return clientInfo;
    }

    /**
     * The listings by listing id, the same object as getClientInfo.
     */
    public StockQuoteCache getListings() {
        return accountCache;
    }
}
