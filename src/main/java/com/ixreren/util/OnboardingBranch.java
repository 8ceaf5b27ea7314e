/*
 * Three onboarding paths: none, sign-up and login.
 */
package com.ixreren.util;

public enum OnboardingBranch {
    NONE,
    SIGNUP,
    LOGIN;
}
