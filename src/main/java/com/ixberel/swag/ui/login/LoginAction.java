/*
 * Three login modes; LoginActivity reads one from its intent's "action" extra.
 */
package com.ixberel.swag.ui.login;

public enum LoginAction {
	REGISTER, LOGIN, SMS
}
