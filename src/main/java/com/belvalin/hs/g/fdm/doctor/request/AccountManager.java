/*
 * Holds the signed-in doctor's account for the whole app and sends the account requests to the
 * server. A single shared instance keeps a cached User, which is loaded on demand from UserStore.
 * Login stores the returned user through setUser. Logout and account cancellation end the session
 * through clearSession, which also empties TherapistsStore. Login state depends on whether the
 * current user has a non-empty register id, and AccountChangeEvent is posted on EventBus when a
 * session starts or ends. Each request wraps the caller's ToastCallback and forwards start, finish
 * and the message flags to it.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.common.entity.BaseResponse;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.event.AccountChangeEvent;
import com.belvalin.hs.g.fdm.doctor.storage.TherapistsStore;
import com.belvalin.hs.g.fdm.doctor.storage.UserStore;

import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;

public class AccountManager {

  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile AccountManager instance;
  /**
   * In-memory copy of the stored user; null until setUser runs or getUser reads it from UserStore.
   */
  private User user;

  private HttpClient httpClient = new HttpClient();

  public static AccountManager getInstance() {
    if (instance == null) {
      synchronized (AccountManager.class) {
        if (instance == null) {
          instance = new AccountManager();
        }
      }
    }
    return instance;
  }

  /**
   * isLoggedIn() is read before the cached user and UserStore are cleared, so it reflects the
   * session being ended, not the empty one left behind.
   */
  public void clearSession() {
    boolean registerIdExists = isLoggedIn();
    user = null;
    UserStore userStore = new UserStore();
    userStore.clearUserInfo();
    TherapistsStore therapistsStore = new TherapistsStore();
    therapistsStore.clearTherapistsInfo();
    // Only a session that had a register id posts the logged-out event, so clearing an already
    // empty session posts nothing.
    if (registerIdExists) {
      EventBus.getDefault().post(new AccountChangeEvent(false));
    }
  }

  /**
   * Replaces the stored user instead of merging with it: stored info is cleared before the new
   * user is saved. user must not be null, because its caFlag is read afterwards. A user with
   * caFlag set is stored without posting the logged-in event.
   */
  public void setUser(User user) {
    this.user = user;
    UserStore userStore = new UserStore();
    userStore.clearUserInfo();
    userStore.saveUser(user);
    if (!user.caFlag) {
      EventBus.getDefault().post(new AccountChangeEvent(true));
    }
  }

  /**
   * Wraps the caller's callback for login. On success it stores the user before the caller hears
   * of it, and it passes start, finish, failure and the two message flags through.
   */
  private class LoginCallback extends ToastCallback<User> {

    private ToastCallback<User> callback;
    /**
     * caFlag of the user sent to login, copied onto the user the server returns.
     */
    private boolean caFlag;

    public LoginCallback(ToastCallback<User> callback, boolean caFlag) {
      this.callback = callback;
      this.caFlag = caFlag;
    }

    @Override
    public void onResponse(BaseResponse response) {
      super.onResponse(response);
    }

    @Override
    public void onSuccess(User response) {
      super.onSuccess(response);
      // The returned user takes the flag from the request, so setUser decides whether to post the
      // event from the login request's flag.
      response.caFlag = caFlag;
      // setUser runs before callback.onSuccess, so the caller already sees the new user through
      // getUser and isLoggedIn.
      setUser(response);
      callback.onSuccess(response);
    }

    @Override
    public void onRawResponse(Response context) {
      super.onRawResponse(context);
    }

    @Override
    public void onFinish() {
      super.onFinish();
      callback.onFinish();
    }

    @Override
    public void onStart() {
      super.onStart();
      callback.onStart();
    }

    @Override
    public boolean showsGenericError() {
      return callback.showsGenericError();
    }

    @Override
    public boolean showsSuccessMessage() {
      return callback.showsSuccessMessage();
    }

    @Override
    public void onFailure(Exception error) {
      super.onFailure(error);
      callback.onFailure(error);
    }

  }

  public void login(User user, ToastCallback callback) {
    String url = "https://doctor.health.example/fds/api/account/login";
    // The form body comes from user.buildLoginParams(). The user passed here is not stored; only
    // the one the server returns is.
    httpClient.postForm(url, user.buildLoginParams(), new LoginCallback(callback, user.caFlag));
  }

  public void cancelAccount(final ToastCallback<User> callback) {
    ApiRequest request = new ApiRequest();

    httpClient.postJson("https://doctor.health.example/fds/api/account/v1/user/logoff",
        request, new ToastCallback<User>() {
          @Override
          public void onSuccess(User response) {
            super.onSuccess(response);
            // The local session is cleared before the caller's onSuccess, so the caller already
            // sees a logged-out state.
            AccountManager.this.clearSession();
            callback.onSuccess(response);
          }

          @Override
          public void onFinish() {
            super.onFinish();
            callback.onFinish();
          }

          @Override
          public void onStart() {
            super.onStart();
            callback.onStart();
          }

          @Override
          public boolean showsGenericError() {
            return callback.showsGenericError();
          }

          @Override
          public boolean showsSuccessMessage() {
            return callback.showsSuccessMessage();
          }

          @Override
          public void onFailure(Exception error) {
            super.onFailure(error);
            // A failed request still clears the local session. The failure is handled by this
            // callback's own super call and is not passed on to the caller's onFailure.
            clearSession();
          }
        });
  }

  /**
   * Same flow as cancelAccount, against the logout endpoint.
   */
  public void logout(final ToastCallback<User> callback) {
    ApiRequest request = new ApiRequest();
    httpClient.postJson("https://doctor.health.example/fds/api/account/logout", request,
        new ToastCallback<User>() {
          @Override
          public void onSuccess(User response) {
            super.onSuccess(response);
            AccountManager.this.clearSession();
            callback.onSuccess(response);
          }

          @Override
          public void onFinish() {
            super.onFinish();
            callback.onFinish();
          }

          @Override
          public void onStart() {
            super.onStart();
            callback.onStart();
          }

          @Override
          public boolean showsGenericError() {
            return callback.showsGenericError();
          }

          @Override
          public boolean showsSuccessMessage() {
            return callback.showsSuccessMessage();
          }

          @Override
          public void onFailure(Exception error) {
            super.onFailure(error);
            clearSession();
          }
        });
  }

  /**
   * Sends businessType as a form parameter to the page-view endpoint through httpClient.send; the
   * result goes straight to the caller's callback.
   */
  public void trackEvent(String businessType, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.addFormParam("businessType", businessType);
    request.setUrl("https://portal.health.example/fdapp/api/wechat/pv_uv");
    httpClient.send(request, callback);
  }

  /**
   * Falls back to UserStore when nothing is cached. If nothing is stored either, each call returns
   * a new empty User that is not cached, so callers never get null and the manager keeps no
   * changes made to it.
   */
  public User getUser() {
    if (user == null) {
      UserStore userStore = new UserStore();
      user = userStore.getUser();
    }
    if (user == null) {
      return new User();
    }
    return user;
  }

  /**
   * Fills the in-memory cache from UserStore ahead of first use; the returned user is dropped.
   */
  public void load() {
    getUser();
  }

  public boolean isLoggedIn() {
    // A user without a register id, including the empty fallback from getUser, counts as logged
    // out.
    return !TextUtils.isEmpty(getInstance().getUser().getRegisterId());
  }
}
