/*
 * Times each OkHttp call and sends one analytics record when the call ends. callStart and callEnd
 * or callFailed keep a shared active-request counter in NetworkActivityMonitor. The DNS and
 * connect hooks fill a DnsConnectTrace held in currentAttempt, which is then filed into
 * finishedAttempts. The hooks from connectionAcquired through connectionReleased fill a
 * ResponseTrace held in currentEvent, which is filed into finishedEvents. Each phase is a
 * TimedStep, and the hooks depend on OkHttp's event order: a hook that arrives with no open trace
 * throws NullPointerException. reportStats turns the lists, redirect flag, host, path and elapsed
 * time into dimensions for a single DorreRix record.
 */
package app.net.timing;

import android.os.SystemClock;

import app.util.SystemUtil;
import app.device.DeviceInfo;
import app.main.net.timing.monitor.NetworkActivityMonitor;
import h.g.util.TextUtil;
import h.e.e.map.MapBuilder;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.ut.mini.UTAnalytics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Protocol;
import okhttp3.internal.connection.RealCall;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.HttpUrl;

public final class RequestTimingListener extends EventListener {
  /**
   * Attempts closed by connectConnectEnd or connectFailed, in arrival order; an empty list is
   * reported as reuse=1.
   */
  public final ArrayList<DnsConnectTrace> finishedAttempts;
  /**
   * One trace per connection use, filed on connectionReleased; the last entry supplies the
   * reported code.
   */
  public final ArrayList<ResponseTrace> finishedEvents;
  /**
   * URL of the call's original request, as passed in by FACTORY; dnsStart compares lookups against
   * its host.
   */
  public HttpUrl url;
  /**
   * Set by the first lookup for a different host and never cleared.
   */
  public boolean redirected;
  /**
   * Set in callStart; reportStats subtracts it from the current elapsed realtime to get tm_vl.
   */
  public long startElapsed;
  /**
   * Opened by dnsStart and set back to null once filed, so connect hooks with no preceding lookup
   * record nothing.
   */
  public DnsConnectTrace currentAttempt;
  public Boolean firstConnect;
  /**
   * Non-null only between connectionAcquired and connectionReleased.
   */
  public ResponseTrace currentEvent;
  /**
   * A null url is rejected by Kotlin's parameter check before anything is stored.
   */
  public RequestTimingListener(long count, HttpUrl url) {
    super();
    if (url == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "mUrl");
    }

    this.url = url;
    this.finishedAttempts = new ArrayList<>();
    this.finishedEvents = new ArrayList<>();
  }

  /**
   * Reports the call as successful once the shared counter has been updated, so rst is 1 and msg
   * is null.
   */
  @Override
  public void callEnd(Call call) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.callEnd(call);
    NetworkActivityMonitor monitor = NetworkActivityMonitor.Companion.getInstance();
    // Every callStart must be matched by exactly one of callEnd or callFailed, or the shared
    // counter drifts. Message 2 goes out only when the last active request ends.
    if (monitor.activeRequests.decrementAndGet() == 0) {
      monitor.handler.sendEmptyMessage(2);
    }
    reportStats(true, null);
  }

  @Override
  public void callStart(Call call) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.callStart(call);
    NetworkActivityMonitor monitor = NetworkActivityMonitor.Companion.getInstance();
    // getAndIncrement returns the old value, so 0 means this call is the first active one; only
    // that call sends message 1 and stamps activeSince.
    if (monitor.activeRequests.getAndIncrement() == 0) {
      monitor.handler.sendEmptyMessage(1);
      monitor.activeSince = SystemClock.elapsedRealtime();
    }
    // Stamped for every call, independent of the shared counter, so each call's duration starts
    // here.
    startElapsed = SystemClock.elapsedRealtime();
  }

  @Override
  public void requestBodyStart(Call call) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.requestBodyStart(call);
    // A second requestBodyStart on the same connection replaces the earlier step, and its timing
    // is lost.
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    // The step hooks expect currentEvent to have been opened by connectionAcquired and not yet filed by
    // connectionReleased.
    currentEvent.requestBody = new TimedStep();
  }

  @Override
  public void requestHeadersStart(Call call) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.requestHeadersStart(call);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentEvent.requestHeader = new TimedStep();
  }

  @Override
  public void responseBodyStart(Call call) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.responseBodyStart(call);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentEvent.responseBody = new TimedStep();
  }

  @Override
  public void responseHeadersStart(Call call) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.responseHeadersStart(call);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentEvent.responseHeader = new TimedStep();
  }

  /**
   * Mirrors callEnd for failed calls: the same counter decrement, then a report with rst 0 and the
   * exception's message, which may be null.
   */
  @Override
  public void callFailed(Call call, IOException ioe) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (ioe == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ioe, "ioe");
    }

    super.callFailed(call, ioe);
    NetworkActivityMonitor monitor = NetworkActivityMonitor.Companion.getInstance();
    if (monitor.activeRequests.decrementAndGet() == 0) {
      monitor.handler.sendEmptyMessage(2);
    }
    reportStats(false, ioe.getMessage());
  }

  @Override
  public void connectionReleased(Call call, Connection connection) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (connection == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connection, "connection");
    }

    super.connectionReleased(call, connection);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    // Checked in the order requestHeader, requestBody, responseHeader, responseBody, and at most
    // one step is changed. A response body still being read is marked as a success, not a failure.
    // For example, with headers finished and the body started but unfinished, the body counts as a
    // success.
    ResponseTrace currentEvent = RequestTimingListener.this.currentEvent;
    // The first step still running when the connection is released is marked as failed
    if ((currentEvent.requestHeader == null) || currentEvent.requestHeader.isFinished()) {
      if ((currentEvent.requestBody == null) || currentEvent.requestBody.isFinished()) {
        if ((currentEvent.responseHeader == null) || currentEvent.responseHeader.isFinished()) {
          if ((currentEvent.responseBody != null) && (!currentEvent.responseBody.isFinished())) {
            if (currentEvent.responseBody == null) {
              kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            currentEvent.responseBody.markSuccess();
          }
        } else {
          if (currentEvent.responseHeader == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
          }

          currentEvent.responseHeader.markFailure();
        }
      } else {
        if (currentEvent.requestBody == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        currentEvent.requestBody.markFailure();
      }
    } else {
      if (currentEvent.requestHeader == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      currentEvent.requestHeader.markFailure();
    }

    // Clearing currentEvent means any later step hook needs a new connectionAcquired first.
    finishedEvents.add(currentEvent);
    this.currentEvent = null;
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (inetSocketAddress == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inetSocketAddress, "inetSocketAddress");
    }

    if (proxy == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proxy, "proxy");
    }

    // Only an attempt opened by dnsStart is filed; a connect with no lookup in this listener
    // leaves no record.
    if (currentAttempt != null) {
      if (currentAttempt == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      currentAttempt.release();
      finishedAttempts.add(currentAttempt);
      currentAttempt = null;
    }
  }

  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.responseBodyEnd(call, byteCount);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentEvent.release();
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol, IOException ioe) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (inetSocketAddress == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inetSocketAddress, "inetSocketAddress");
    }

    if (proxy == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proxy, "proxy");
    }

    if (ioe == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ioe, "ioe");
    }

    super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    // The lookup is blamed if its step never finished; otherwise the connect step is blamed if
    // still running. For example, DNS done and the connect timing out marks connect as failed. The
    // attempt is filed and cleared in every case.
    if (currentAttempt != null) {
      if (currentAttempt == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      if (currentAttempt.dns == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      if (!currentAttempt.dns.isFinished()) {
        if (currentAttempt.dns == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        currentAttempt.dns.markFailure();
      } else {
        // connect is null when connectStart never ran for this attempt, and that case throws here.
        if (currentAttempt.connect == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        if (!currentAttempt.connect.isFinished()) {
          if (currentAttempt.connect == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
          }

          currentAttempt.connect.markFailure();
        }
      }

      finishedAttempts.add(currentAttempt);
      currentAttempt = null;
    }
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (inetSocketAddress == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inetSocketAddress, "inetSocketAddress");
    }

    if (proxy == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proxy, "proxy");
    }

    super.connectStart(call, inetSocketAddress, proxy);
    // Goes from null to true on the first connectStart; nothing here changes it afterwards.
    if (firstConnect == null) {
      firstConnect = true;
    }

    // A second connectStart on the same attempt replaces the previous connect step.
    if (currentAttempt != null) {
      if (currentAttempt == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
      }

      currentAttempt.connect = new TimedStep();
    }
  }

  @Override
  public void connectionAcquired(Call call, Connection connection) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (connection == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connection, "connection");
    }

    super.connectionAcquired(call, connection);
    // Each acquired connection gets a fresh trace; one not yet filed by connectionReleased is
    // dropped.
    currentEvent = new ResponseTrace();
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (domainName == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(domainName, "domainName");
    }

    if (inetAddressList == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inetAddressList, "inetAddressList");
    }

    super.dnsEnd(call, domainName, inetAddressList);
    // dnsStart must have opened an attempt first, or this throws NullPointerException.
    if (currentAttempt == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentAttempt.release();
  }

  @Override
  public void dnsStart(Call call, String domainName) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (domainName == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(domainName, "domainName");
    }

    super.dnsStart(call, domainName);
    // An empty name, or the original request's own host, leaves the flag as it is; any other host
    // sets it.
    if ((domainName.length() > 0) && (!kotlin.jvm.internal.Intrinsics.areEqual(domainName, this.url.host()))) {
      redirected = true;
    }

    // Replaces any attempt that was not yet filed, and that attempt is lost.
    currentAttempt = new DnsConnectTrace();
    if (currentAttempt == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentAttempt.dns = new TimedStep();
  }

  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    super.requestBodyEnd(call, byteCount);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentEvent.release();
  }

  @Override
  public void requestHeadersEnd(Call call, Request request) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (request == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(request, "request");
    }

    super.requestHeadersEnd(call, request);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    currentEvent.release();
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    if (call == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
    }

    if (response == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
    }

    super.responseHeadersEnd(call, response);
    if (currentEvent == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
    }

    // stage holds the HTTP status, for example 200, and reportStats reads it from the last filed
    // trace as code.
    currentEvent.stage = response.code();
    currentEvent.release();
  }

  /**
   * Called once per call, from callEnd or callFailed, after all per-connection traces should have
   * been filed.
   */
  public final void reportStats(boolean success, String message) {
    long duration = SystemClock.elapsedRealtime() - startElapsed;
    MapBuilder dimensions = MapBuilder.newInstance();
    String host = url.host();
    dimensions.put("ev_ct", "perf");
    dimensions.put("ev_ac", "network");
    dimensions.put("https", url.isHttps() ? "1" : "0");
    dimensions.put("host", host);
    dimensions.put("net", String.valueOf(DeviceInfo.getNetworkType()));
    // reuse is 1 when no attempt was filed, meaning no connect in this call ended or failed after
    // a lookup.
    dimensions.put("reuse", finishedAttempts.size() == 0 ? "1" : "0");
    dimensions.put("redirect", redirected ? "1" : "0");
    dimensions.put("rst", !success ? "0" : "1");
    ResponseTrace lastEvent = null;
    // With no released connection, code is reported as -1.
    if (finishedEvents.size() > 0) {
      lastEvent = finishedEvents.get(finishedEvents.size() - 1);
    }
    dimensions.put("code", String.valueOf(lastEvent != null ? lastEvent.stage : -1));
    dimensions.put("msg", message);
    dimensions.put("tm_vl", String.valueOf(duration));
    String path = url.encodedPath();
    // The limit counts encoded characters; paths of 20 or fewer go in whole.
    if (SystemUtil.isNotEmpty(path) && path.length() > 20) {
      // Long paths are reported without their last segment
      List<String> segments = url.pathSegments();
      StringBuilder builder = new StringBuilder();
      // For example, "/api/v1/items/12345678" (22 chars) has segments api, v1, items, 12345678 and
      // becomes "/api/v1/items/". A long path with a single segment adds no path dimension at all.
      if (segments.size() >= 2) {
        builder.append("/");
        int last = segments.size() - 1;
        for (int i = 0; i < last; i++) {
          builder.append(segments.get(i));
          builder.append("/");
        }
        dimensions.put("path", builder.toString());
      }
    } else {
      dimensions.put("path", url.encodedPath());
    }
    // ArrayList.toString wraps each element's toString in brackets, separated by commas.
    dimensions.put("connecting", finishedAttempts.toString());
    dimensions.put("connnected", finishedEvents.toString());
    String connectingLog = "mConnnectingSteps:" + finishedAttempts;
    String connectedLog = "mConnnectedSteps:" + finishedEvents;
    UTAnalytics.getInstance();
    DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
    DorreRix.Metric valueField = new DorreRix.Metric("value", 1L, 1);
    DorreRix.Attributes tags = TextUtil.makeTags("lt", "ut");
    // One metric with value 1 per call, carrying every dimension built above.
    wings.recordDefault(3600000, valueField, TextUtil.makeRecord(LogField.EVENTID, tags, "65500", dimensions));
  }

  /**
   * Kotlin-style companion whose only member hands out the shared FACTORY.
   */
  public static final class Companion {
    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public final EventListener.Factory getFactory() {
      return FACTORY;
    }
  }

  public static final RequestTimingListener.Companion companion = new RequestTimingListener.Companion(null);
  /**
   * Creates one listener per call, so the per-call fields are never shared across calls. Ids come
   * from an AtomicLong starting at 1 and stay unique across concurrent creates.
   */
  public static final EventListener.Factory FACTORY = new EventListener.Factory() {

    public final AtomicLong nextId;
    {
      this.nextId = new AtomicLong(1);
    }

    @Override
    public EventListener create(Call call) {
      if (call == null) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
      }

      long count = this.nextId.getAndIncrement();
      // The cast requires OkHttp's RealCall and throws ClassCastException for any other Call;
      // using the original request's URL means later hosts count as redirects.
      RealCall realCall = (RealCall) call;
      HttpUrl url = realCall.getOriginalRequest().url();
      return new RequestTimingListener(count, url);
    }
  };
}
