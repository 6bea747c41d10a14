/*
 * GraphQL request body for the balance query: a fixed query text plus a Variables object that
 * callers copy with their own values. Gson serializes both properties into the POST body, so query
 * and variables are the field names sent.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import androidx.annotation.Keep

/**
 * The leading lines start with #, which GraphQL treats as comments, so only the GetBalance
 * operation is parsed. Its top-level fields match the properties of GetBalance. Each \$ leaves a
 * literal dollar sign for a GraphQL variable.
 */
@Keep
data class GetBalanceRequest(
    val query: String = "# query GetLobbyTemplates(\$initiationPoint: Int!, \$firstTime: Boolean!, \$channelId: Int) {\n" +
            "#   getLobbyTemplates(initiationPoint: \$initiationPoint, firstTime: \$firstTime, channelId: \$channelId) {\n" +
            "#     templateId\n" +
            "#     templateName\n" +
            "#     prizeType\n" +
            "#     gameType\n" +
            "#     smallBlind\n" +
            "#     bigBlind\n" +
            "#     minBuyIn\n" +
            "#     maxBuyIn\n" +
            "#     playerCount\n" +
            "#     recommended\n" +
            "#   }\n" +
            "# }\n\n\n" +
            "query GetBalance(\$joinFee: Float!, \$clientInitiation: String!, \$templateId: Int, \$channelId: Int, \$tournamentId: Int) {\n" +
            "  getBalance(joinFee: \$joinFee, clientInitiation: \$clientInitiation, templateId: \$templateId, channelId: \$channelId, tournamentId: \$tournamentId) {\n" +
            "    totalBalance\n" +
            "    userId\n" +
            "    balanceApplicable\n" +
            "    message {\n" +
            "      amount\n" +
            "      infoMessage\n" +
            "      infoAction {\n" +
            "        label\n" +
            "        exitCode\n" +
            "      }\n" +
            "    }\n" +
            "  promoCashDetails {\n" +
            "        expiry\n" +
            "        promoCashApplicable\n" +
            "        promoCashText\n" +
            "    }\n" +
            "  }\n" +
            "}",
    val variables: Variables = Variables()
)
