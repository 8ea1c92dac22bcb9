/*
 * Routes video metadata to a strategy for each feature area. The constructor builds one Chain of
 * Filters per Module and registers it in chains. select then walks that module's chain and returns
 * the first filter whose accepts returns true. The typed getters only cast select's result, so
 * each chain must hold filters of the type its getter expects. Which source parser is installed is
 * decided once, when the router is built.
 */
package video.parse;

import app.video.meta.VideoMetaData;
import app.video.meta.BundleReporter;
import briririx.BririRix;
import briririx.PlayerSetupStrategy;
import briririx.PlayerTypeStrategy;
import briririx.PlayerViewStrategy;
import briririx.StorageBririRix;
import briririx.YoutubeBririRix;
import preload.PreloadManager;
import preload.Preloader;
import video.parse.strategy.ParseStrategy;
import video.parse.strategy.StorageParseStrategy;
import video.parse.strategy.VpsParseStrategy;
import video.parse.strategy.YoutubeSourceStrategy;
import stringstrategy.DefaultStringStrategy;
import stringstrategy.StringStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 按模块维护策略链，并选出能处理给定数据的策略
 */
public class StrategyRouter {

	public enum Module {
		Player,
		Preload,
		Parser,
		WebView,
		PlayerFactory,
		Scene;
	}

	/**
	 * Keyed by Module, and the constructor registers all six modules. select can therefore find a
	 * null chain only if entries are removed from this public map later.
	 */
	public Map<Module, Chain> chains = new HashMap<>(4);
	
	public StrategyRouter() {
		
		Chain playerChain = new Chain();
		Chain preloadChain = new Chain();
		Chain parserChain = new Chain();
		Chain webViewChain = new Chain();
		Chain playerFactoryChain = new Chain();
		Chain sceneChain = new Chain();
		
		// PLAYER
		{
			chains.put(Module.Player, playerChain);
			playerChain.filters.add(new StorageBririRix());
			playerChain.filters.add(new YoutubeBririRix());
		}
		
		// PRELOAD
		{
			chains.put(Module.Preload, preloadChain);
			preloadChain.filters.add(new PreloadManager());
		}
		
		// SOURCE_PARSER
		{
			// The chain order is [YouTube parser, storage parser]. Because select scans from the
			// tail, storage is tried first and YouTube second.
			chains.put(Module.Parser, parserChain);
			// 默认采用视频源码解析
			boolean useVps = BundleReporter.BundleReporterHolder.instance.extras
					.getBoolean("20654FAC773584E96C97C2A21AE1997E", false);
			// The flag is read once per router, so a router built before the flag changes keeps
			// the parser it chose.
			ParseStrategy youtubeSourceStrategy = useVps ? new VpsParseStrategy() : new YoutubeSourceStrategy();
			parserChain.filters.add(youtubeSourceStrategy);
			parserChain.filters.add(new StorageParseStrategy());
		}
		
		// WEBVIEW
		{
			chains.put(Module.WebView, webViewChain);
			webViewChain.filters.add(new DefaultStringStrategy());
		}
		
		// PLAYER_FACTORY
		{
			// Left empty, so select always returns null for this module and getPlayerFactory
			// returns null.
			chains.put(Module.PlayerFactory, playerFactoryChain);
		}
		
		// SCENE
		{
			chains.put(Module.Scene, sceneChain);
			sceneChain.filters.add(new PlayerSetupStrategy());
		}

	}
	
	/**
	 * 模仿过滤器模式，从链尾向链头找第一个能处理的策略
	 */
	public final Filter select(Module module, VideoMetaData source) {
		Filter lastFilter = null;
		Chain chain = chains.get(module);
		if(chain == null)
			return lastFilter;
		
		// A filter added later wins over an earlier one when both accept the same data. lastFilter
		// stays null when none accepts.
		for(int i=chain.filters.size()-1; i>=0; --i) {
			Filter filter = chain.filters.get(i);
			if(filter.accepts(source))
			{
				lastFilter = filter;
				break;
			}
		}
		return lastFilter;
	}
	
	public BririRix getPlayer(VideoMetaData source) {
		return (BririRix) select(Module.Player, source);
	}
	
	public Preloader getPreload(VideoMetaData source) {
		return (Preloader) select(Module.Preload, source);
	}
	
	public ParseStrategy getParser(VideoMetaData source) {
		return (ParseStrategy) select(Module.Parser, source);
	}

	/**
	 * Passes a null source, so the filter in the WebView chain must handle a null argument in
	 * accepts.
	 */
	public StringStrategy getWebView() {
		return (StringStrategy) select(Module.WebView, null);
	}
	
	public PlayerTypeStrategy getPlayerFactory() {
		return (PlayerTypeStrategy) select(Module.PlayerFactory, null);
	}
	
	public PlayerViewStrategy getScene(VideoMetaData source) {
		return (PlayerViewStrategy) select(Module.Scene, source);
	}
}
