/*
 * Plain holder for three login outcome flags: whether the login was valid, whether it is disabled
 * and whether it is registered. Each flag stays false until its setter is called.
 */
package com.renvidor.login.viewmodels;

public class LoginResponse
        {
        private boolean isLoginValid;
        private boolean isDisabled;
        private boolean isRegistered;
public boolean isLoginValid(){
        return isLoginValid;
        }
public void setLoginValid(boolean isLoginValid){
        this.isLoginValid=isLoginValid;
        }
public boolean isDisabled(){
        return isDisabled;
        }
public void setDisabled(boolean isDisabled){
        this.isDisabled=isDisabled;
        }
public boolean isRegistered(){
        return isRegistered;
        }
public void setRegistered(boolean isRegistered){
        this.isRegistered=isRegistered;
        }

        }
