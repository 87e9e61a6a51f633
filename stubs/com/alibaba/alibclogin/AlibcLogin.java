// Stand-in for the Alibaba trade SDK's Taobao sign-in (a sign-in service, not rebuilt here). No
// Taobao account exists on this machine: sign-in fails unless a test puts an account on it.
package com.alibaba.alibclogin;

import com.alibaba.alibcprotocol.callback.AlibcLoginCallback;

public class AlibcLogin {
  private static final AlibcLogin INSTANCE = new AlibcLogin();
  private UserInfo account;
  private UserInfo user;

  public static AlibcLogin getInstance() {
    return INSTANCE;
  }

  /** Only tests call this: the account that showLogin signs in, or null for none. */
  public void setAccount(UserInfo account) {
    this.account = account;
  }

  public boolean isLogin() {
    return user != null;
  }

  public UserInfo getUserInfo() {
    return user;
  }

  public void showLogin(AlibcLoginCallback callback) {
    if (account == null) {
      callback.onFailure(1001, "no Taobao account on this device");
      return;
    }
    user = account;
    callback.onSuccess("login success", user.getUserId());
  }

  public void logout(AlibcLoginCallback callback) {
    if (user == null) {
      callback.onFailure(1002, "not signed in");
      return;
    }
    String userId = user.getUserId();
    user = null;
    callback.onSuccess(userId, "logout success");
  }

  public static class UserInfo {
    private final String userId;
    private final String nick;

    public UserInfo(String userId, String nick) {
      this.userId = userId;
      this.nick = nick;
    }

    public String getUserId() {
      return userId;
    }

    public String getNick() {
      return nick;
    }
  }
}
