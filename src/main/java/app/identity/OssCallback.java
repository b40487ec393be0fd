package app.identity;

import com.alibaba.security.realidentity.oss.ClientException;
import com.alibaba.security.realidentity.oss.ServiceException;
import com.alibaba.security.realidentity.oss.model.OSSRequest;

/**
 * oss回调
 *
 * @param <T> 请求
 * @param <R> 响应
 */
public interface OssCallback<T extends OSSRequest, R extends OssResult> {

    /**
     * 成功
     * @param request 请求
     * @param result 响应
     */
    void onSuccess(T request, R result);

    /**
     * 失败
     * @param request 请求
     * @param clientException client异常
     * @param serviceException 服务端异常
     */
    void onFailure(T request, ClientException clientException, ServiceException serviceException);

}
