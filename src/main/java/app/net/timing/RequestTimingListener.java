package app.net.timing;

import android.os.SystemClock;

import app.analytics.setup.AnalyticsSetup;
import app.util.SystemUtil;
import app.base.device.info.network.NetworkInfo;
import app.main.net.timing.monitor.NetworkActivityMonitor;
import h.g.util.TextUtil;
import h.e.e.map.MapBuilder;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import y.b0_2;
import y.c0_2;
import y.d0;
import y.f;
import y.g0;
import y.j;
import y.s_2;
import y.w_2;

/**
 * Collects timing for one call: a DnsConnectTrace per name lookup and a ResponseTrace per
 * connection acquired. Both lists are reported from whichever end hook runs. FACTORY builds one
 * instance per call, so this state is never shared between calls.
 */
public final class RequestTimingListener extends s_2 {
  public final ArrayList<DnsConnectTrace> finishedAttempts;
  public final ArrayList<ResponseTrace> finishedEvents;
  public w_2 url;
  public boolean redirected;
  public long startElapsed;
  public DnsConnectTrace currentAttempt;
  public Boolean firstConnect;
  public ResponseTrace currentEvent;
  public RequestTimingListener(long count, w_2 url) {
    super();
    if (url == null) {
      w.w.c.i.a("mUrl");
    }

    this.url = url;
    this.finishedAttempts = new ArrayList<>();
    this.finishedEvents = new ArrayList<>();
  }

  @Override
  public void a(f call) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.a(call);
    NetworkActivityMonitor monitor = NetworkActivityMonitor.Companion.getInstance();
    // Every b(f) must be matched by exactly one of a(f) or a(f, IOException), or the shared
    // counter drifts. Message 2 goes out only when the last active request ends.
    if (monitor.activeRequests.decrementAndGet() == 0) {
      monitor.handler.sendEmptyMessage(2);
    }
    reportStats(true, null);
  }

  @Override
  public void b(f call) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.b(call);
    NetworkActivityMonitor monitor = NetworkActivityMonitor.Companion.getInstance();
    // getAndIncrement returns the old value, so only the step from 0 to 1 sends message 1 and
    // stamps activeSince.
    if (monitor.activeRequests.getAndIncrement() == 0) {
      monitor.handler.sendEmptyMessage(1);
      monitor.activeSince = SystemClock.elapsedRealtime();
    }
    // Baseline for tm_vl in reportStats. elapsedRealtime is immune to wall-clock changes.
    startElapsed = SystemClock.elapsedRealtime();
  }

  @Override
  public void c(f call) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.c(call);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    // The step hooks expect currentEvent to have been opened by a(f, j) and not yet filed by b(f,
    // j).
    currentEvent.requestBody = new TimedStep();
  }

  @Override
  public void d(f call) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.d(call);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    currentEvent.requestHeader = new TimedStep();
  }

  @Override
  public void e(f call) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.e(call);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    currentEvent.responseBody = new TimedStep();
  }

  @Override
  public void f(f call) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.f(call);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    currentEvent.responseHeader = new TimedStep();
  }

  @Override
  public void a(f call, IOException ioe) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (ioe == null) {
      w.w.c.i.a("ioe");
    }

    super.a(call, ioe);
    NetworkActivityMonitor monitor = NetworkActivityMonitor.Companion.getInstance();
    if (monitor.activeRequests.decrementAndGet() == 0) {
      monitor.handler.sendEmptyMessage(2);
    }
    reportStats(false, ioe.getMessage());
  }

  @Override
  public void b(f call, j connection) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (connection == null) {
      w.w.c.i.a("connection");
    }

    super.b(call, connection);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    ResponseTrace currentEvent = RequestTimingListener.this.currentEvent;
    // The first step still running when the connection is released is marked as failed
    if ((currentEvent.requestHeader == null) || currentEvent.requestHeader.isFinished()) {
      if ((currentEvent.requestBody == null) || currentEvent.requestBody.isFinished()) {
        if ((currentEvent.responseHeader == null) || currentEvent.responseHeader.isFinished()) {
          // A response body still running at release counts as success, unlike the earlier steps,
          // which are marked as failures.
          if ((currentEvent.responseBody != null) && (!currentEvent.responseBody.isFinished())) {
            if (currentEvent.responseBody == null) {
              w.w.c.i.a();
            }

            currentEvent.responseBody.markSuccess();
          }
        } else {
          if (currentEvent.responseHeader == null) {
            w.w.c.i.a();
          }

          currentEvent.responseHeader.markFailure();
        }
      } else {
        if (currentEvent.requestBody == null) {
          w.w.c.i.a();
        }

        currentEvent.requestBody.markFailure();
      }
    } else {
      if (currentEvent.requestHeader == null) {
        w.w.c.i.a();
      }

      currentEvent.requestHeader.markFailure();
    }

    // Clearing currentEvent means any later step hook needs a new a(f, j) first.
    finishedEvents.add(currentEvent);
    this.currentEvent = null;
  }

  @Override
  public void a(f call, InetSocketAddress inetSocketAddress, Proxy proxy,
      b0_2 protocol) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (inetSocketAddress == null) {
      w.w.c.i.a("inetSocketAddress");
    }

    if (proxy == null) {
      w.w.c.i.a("proxy");
    }

    // Files the open attempt once the connect succeeds. With no attempt open, nothing is recorded.
    if (currentAttempt != null) {
      if (currentAttempt == null) {
        w.w.c.i.a();
      }

      currentAttempt.release();
      finishedAttempts.add(currentAttempt);
      currentAttempt = null;
    }
  }

  @Override
  public void b(f call, long byteCount) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.b(call, byteCount);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    currentEvent.release();
  }

  @Override
  public void a(f call, InetSocketAddress inetSocketAddress, Proxy proxy,
      b0_2 protocol, IOException ioe) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (inetSocketAddress == null) {
      w.w.c.i.a("inetSocketAddress");
    }

    if (proxy == null) {
      w.w.c.i.a("proxy");
    }

    if (ioe == null) {
      w.w.c.i.a("ioe");
    }

    super.a(call, inetSocketAddress, proxy, protocol, ioe);
    // On a failed connect, the step still open takes the failure: DNS if it never finished,
    // otherwise connect. The attempt is filed either way, so the report shows reuse=0.
    if (currentAttempt != null) {
      if (currentAttempt == null) {
        w.w.c.i.a();
      }

      if (currentAttempt.dns == null) {
        w.w.c.i.a();
      }

      if (!currentAttempt.dns.isFinished()) {
        if (currentAttempt.dns == null) {
          w.w.c.i.a();
        }

        currentAttempt.dns.markFailure();
      } else {
        if (currentAttempt.connect == null) {
          w.w.c.i.a();
        }

        if (!currentAttempt.connect.isFinished()) {
          if (currentAttempt.connect == null) {
            w.w.c.i.a();
          }

          currentAttempt.connect.markFailure();
        }
      }

      finishedAttempts.add(currentAttempt);
      currentAttempt = null;
    }
  }

  @Override
  public void a(f call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (inetSocketAddress == null) {
      w.w.c.i.a("inetSocketAddress");
    }

    if (proxy == null) {
      w.w.c.i.a("proxy");
    }

    super.a(call, inetSocketAddress, proxy);
    if (firstConnect == null) {
      firstConnect = true;
    }

    // Connect is only timed when a lookup opened an attempt before it.
    if (currentAttempt != null) {
      if (currentAttempt == null) {
        w.w.c.i.a();
      }

      currentAttempt.connect = new TimedStep();
    }
  }

  @Override
  public void a(f call, j connection) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (connection == null) {
      w.w.c.i.a("connection");
    }

    super.a(call, connection);
    // Each acquisition opens a fresh trace. Several acquisitions in one call leave several entries
    // in finishedEvents.
    currentEvent = new ResponseTrace();
  }

  @Override
  public void a(f call, String domainName, List<? extends InetAddress> inetAddressList) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (domainName == null) {
      w.w.c.i.a("domainName");
    }

    if (inetAddressList == null) {
      w.w.c.i.a("inetAddressList");
    }

    super.a(call, domainName, inetAddressList);
    if (currentAttempt == null) {
      w.w.c.i.a();
    }

    currentAttempt.release();
  }

  @Override
  public void a(f call, String domainName) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (domainName == null) {
      w.w.c.i.a("domainName");
    }

    super.a(call, domainName);
    // A non-empty name that differs from the request host sets redirect=1. A lookup of the
    // request's own host leaves the flag as it was.
    if ((domainName.length() > 0) && (!w.w.c.i.a((Object) domainName, (Object) this.url.e))) {
      redirected = true;
    }

    currentAttempt = new DnsConnectTrace();
    if (currentAttempt == null) {
      w.w.c.i.a();
    }

    currentAttempt.dns = new TimedStep();
  }

  @Override
  public void a(f call, long byteCount) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    super.a(call, byteCount);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    currentEvent.release();
  }

  @Override
  public void a(f call, d0 request) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (request == null) {
      w.w.c.i.a("request");
    }

    super.a(call, request);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    currentEvent.release();
  }

  @Override
  public void a(f call, g0 response) {
    if (call == null) {
      w.w.c.i.a("call");
    }

    if (response == null) {
      w.w.c.i.a("response");
    }

    super.a(call, response);
    if (currentEvent == null) {
      w.w.c.i.a();
    }

    // reportStats sends the stage of the last filed trace as code.
    currentEvent.stage = response.e_3;
    currentEvent.release();
  }

  /**
   * Builds one analytics record from the collected traces. On failure, success is false and
   * message carries the exception text as msg.
   */
  public final void reportStats(boolean success, String message) {
    long duration = SystemClock.elapsedRealtime() - startElapsed;
    MapBuilder dimensions = MapBuilder.newInstance();
    String host = url.e;
    dimensions.put("ev_ct", "perf");
    dimensions.put("ev_ac", "network");
    dimensions.put("https", url.a_4 ? "1" : "0");
    dimensions.put("host", host);
    dimensions.put("net", String.valueOf(NetworkInfo.getNetworkType()));
    // reuse is 1 only when no lookup or connect attempt was filed for this call.
    dimensions.put("reuse", finishedAttempts.size() == 0 ? "1" : "0");
    dimensions.put("redirect", redirected ? "1" : "0");
    dimensions.put("rst", !success ? "0" : "1");
    ResponseTrace lastEvent = null;
    // code is -1 when no trace was filed, for example when the call failed before any connection
    // was released.
    if (finishedEvents.size() > 0) {
      lastEvent = finishedEvents.get(finishedEvents.size() - 1);
    }
    dimensions.put("code", String.valueOf(lastEvent != null ? lastEvent.stage : -1));
    dimensions.put("msg", message);
    dimensions.put("tm_vl", String.valueOf(duration));
    String path = url.b();
    if (SystemUtil.isNotEmpty(path) && path.length() > 20) {
      // Long paths are reported without their last segment
      List<String> segments = url.g;
      StringBuilder builder = new StringBuilder();
      // Example: /a/bbbb/cccc/dddd/eeee.js (25 chars) with segments [a, bbbb, cccc, dddd, eeee.js]
      // is reported as /a/bbbb/cccc/dddd/. A long path with fewer than two segments adds no path
      // dimension.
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
      dimensions.put("path", url.b());
    }
    // Trace lists are rendered with toString. Each TimedStep shows status.duration, e.g. 1.120 for
    // a step that succeeded after 120 ms.
    dimensions.put("connecting", finishedAttempts.toString());
    dimensions.put("connnected", finishedEvents.toString());
    String connectingLog = "mConnnectingSteps:" + finishedAttempts;
    String connectedLog = "mConnnectedSteps:" + finishedEvents;
    AnalyticsSetup.ensureReady();
    DorreRix wings = DorreRix.a("wa_com.alibaba.analytics");
    DorreRix.f valueField = new DorreRix.f("value", 1L, 1);
    DorreRix.g tags = TextUtil.makeTags("lt", "ut");
    wings.a(3600000, valueField, TextUtil.makeRecord(LogField.EVENTID, tags, "65500", dimensions));
  }

  public static final class Companion {
    public Companion(w.w.c.f marker) {
    }

    public final s_2.b getFactory() {
      return FACTORY;
    }
  }

  public static final RequestTimingListener.Companion companion = new RequestTimingListener.Companion(null);
  public static final s_2.b FACTORY = new s_2.b() {

    public final AtomicLong nextId;
    {
      this.nextId = new AtomicLong(1);
    }

    @Override
    public s_2 a(f call) {
      if (call == null) {
        w.w.c.i.a("call");
      }

      long count = this.nextId.getAndIncrement();
      c0_2 realCall = (c0_2) call;
      w_2 url = realCall.d.b_3;
      return new RequestTimingListener(count, url);
    }
  };
}
