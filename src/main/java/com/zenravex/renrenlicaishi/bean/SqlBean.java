/*
 * Empty class whose only trait is implementing Serializable; it declares no members.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;

public class SqlBean implements Serializable{
}
