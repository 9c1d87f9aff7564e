// Stand-in for the host server's module.
package com.e1c.g5rt.usermanager.api;

/** A login with its contacts and password; inactive until activated. */
public final class IUserLocalAccount {

  private final String login;
  private final PasswordAuthentication passwordAuthentication = new PasswordAuthentication();
  private String telephone;
  private String email;
  private boolean active;

  IUserLocalAccount(String login) {
    this.login = login;
  }

  public String login() {
    return login;
  }

  public String telephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String email() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public PasswordAuthentication passwordAuthentication() {
    return passwordAuthentication;
  }

  public boolean isActive() {
    return active;
  }

  public void activate() {
    active = true;
  }

  /** The account's password. */
  public static final class PasswordAuthentication {

    private String password;

    public void setPassword(String password) {
      this.password = password;
    }

    public boolean matches(String candidate) {
      return password != null && password.equals(candidate);
    }
  }
}
