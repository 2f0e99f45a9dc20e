/*
 * Request bound to the privacy endpoint; parameters and the callback come from the caller.
 */
package com.galravex.gamesdk.ui.privacy

import com.galravex.gamesdk.network.BaseHttpRequest

class PrivacyRequest : BaseHttpRequest("sdk/privacy")
