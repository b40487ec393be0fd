/*
 * Wraps each CP-related call on the CpApiService held in logger in a suspend function that turns
 * every failure into a ServerException. Every method follows the same path: it calls the service,
 * maps any IOException to a ServerException with a fixed network-error message and code -1, and
 * rethrows other exceptions unchanged. It then throws a ServerException with the response's
 * message and code when isSuccess is false, and otherwise returns the response's data. The object
 * keeps no state besides the service instance, so its methods need no particular call order.
 */
package com.melnerio.app.relation.cp.model

import com.melnerio.core.base.BaseModel
import com.melnerio.core.relation.cp.CpInviteDetailEntity
import com.melnerio.core.relation.cp.CpInvitePageEntity
import com.melnerio.core.relation.cp.CpMpApplyListEntity
import com.melnerio.core.relation.cp.CpRelation
import com.melnerio.core.relation.cp.CpTaskEntity
import com.melnerio.core.relation.cp.UserCpLevelMpRootEntity
import com.melnerio.core.relation.cp.UserCpListEntity
import com.melnerio.core.utils.net.ServerException
import we.ApiFactory
import java.io.IOException

/**
 * As a Kotlin object this is a single instance, initialised on first access, so logger is created
 * once and shared by all callers.
 */
object CpModel : BaseModel() {

    @JvmStatic
    val logger: CpApiService = ApiFactory.create<CpApiService>(CpApiService::class.java)

    /**
     * Fetches the invite record for id. A dropped connection during the call reaches the caller as
     * ServerException with code -1, while a reply with isSuccess false carries the server's own
     * message and code.
     */
    suspend fun cpInviteDetail(id: Int): CpInviteDetailEntity {
        val result = try {
            logger.getCpRecordDetail(id)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                // Only I/O failures are translated, so callers can show this fixed message while
                // any other error keeps its original type.
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        // A reply that arrived but reports failure becomes an exception, so callers only ever
        // receive data from a successful response.
        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * The reply's data is typed Any?, so callers get nothing typed back and usually only care that
     * no exception was thrown.
     */
    suspend fun cpMpApply(type: Int, content: String): Any? {
        val result = try {
            logger.applyForMp(type, content)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * pageNo and pageSize are passed through unchecked; this method applies no bounds of its own.
     */
    suspend fun cpMpApplyList(pageNo: Int, pageSize: Int): List<CpMpApplyListEntity> {
        val result = try {
            logger.getCpMpApplyList(pageNo, pageSize)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    suspend fun cpTaskProcess(taskId: Long): CpTaskEntity {
        val result = try {
            logger.getCpTaskProcess(taskId)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    suspend fun getCpInvitePageData(uid: Long): CpInvitePageEntity {
        val result = try {
            logger.getCpInvitePage(uid)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * Sends the invite for targetUid with content and type as given, and returns the untyped data
     * of a successful reply.
     */
    suspend fun makeCpInvite(targetUid: Long, content: String, type: Int): Any? {
        val result = try {
            logger.makeCpInvite(targetUid, content, type)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * status is forwarded as-is; this method does not restrict it to particular values.
     */
    suspend fun replyCpInvite(inviteId: Int, status: Int): Any? {
        val result = try {
            logger.replyCpInvite(inviteId, status)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * Takes no arguments, so the request carries only what the service call itself supplies.
     */
    suspend fun revertUnboundCp(): Any? {
        val result = try {
            logger.revertUnboundCp()
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * Same shape as revertUnboundCp: no arguments, with the untyped data returned only on success.
     */
    suspend fun unboundCp(): Any? {
        val result = try {
            logger.unboundCp()
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    suspend fun userCpLevelMp(): UserCpLevelMpRootEntity {
        val result = try {
            logger.getUserCpLevelMp()
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * Unlike cpMpApplyList, only pageNo is sent; no page size is set here.
     */
    suspend fun userCpList(pageNo: Int): List<UserCpListEntity> {
        val result = try {
            logger.getUserCpList(pageNo)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }

    /**
     * Returns the CpRelation data for uid, with the same exception mapping as every other method
     * here.
     */
    suspend fun userCpRelation(uid: Long): CpRelation {
        val result = try {
            logger.getCpRelation(uid)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is IOException) {
                throw ServerException("网络异常,请检查你的网络再试", -1)
            }
            throw e
        }

        if (!result.isSuccess) {
            throw ServerException(result.message, result.code)
        }
        return result.data
    }
}
