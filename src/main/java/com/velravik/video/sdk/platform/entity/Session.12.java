package com.velravik.video.sdk.platform.entity;

import android.content.SharedPreferences;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.Currency;
import com.velravik.video.sdk.platform.constant.PaymentMethod;
import com.velravik.video.sdk.platform.constant.PaymentState;
import com.velravik.video.sdk.platform.constant.SecurityType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeviceGetUpdateCloudInfoRequest;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudAddRequest;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudListRequest;
import com.velravik.video.sdk.platform.request.DeviceRenewCloudServicesRequest;
import com.velravik.video.sdk.platform.request.GetCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetCurrentCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetSwapPriceRequest;
import com.velravik.video.sdk.platform.request.SecurityGetRequest;
import com.velravik.video.sdk.platform.request.SecuritySetRequest;
import com.velravik.video.sdk.platform.response.DeviceGetUpdateCloudInfoResponse;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudAddResponse;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudListResponse;
import com.velravik.video.sdk.platform.response.DeviceRenewCloudServicesResponse;
import com.velravik.video.sdk.platform.response.GetCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetCurrentCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetSwapPriceResponse;
import com.velravik.video.sdk.platform.response.SecurityGetResponse;
import com.velravik.video.sdk.platform.result.CreateCloudServiceOrderResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceConversionPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceCurrentOrderResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceRenewPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceUpdatePriceResult;
import com.velravik.video.sdk.platform.result.GetCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetCurrentCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetSecurityResult;
import com.velravik.video.sdk.platform.result.SetSecurityResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Session-bound platform calls for cloud-service orders, prices, country codes and security
 * settings. Each public method returns false only when it rejects the call up front, after
 * reporting onOtherFailure to the handler if one is given. It returns true once the request is
 * handed to the async executor, and the outcome then arrives only through the handler. A null
 * handler is allowed everywhere, and the request is still sent.
 */
public class Session {

	static String SERVER = Session.SERVER_PATH;
	/**
	 * Order, price and currency-swap requests go to this payment endpoint. Country codes and
	 * security settings go to SERVER instead.
	 */
	private static String SERVER_PAY = "https://cloud-service.pay-host.example:8083/apiv3/video_cloud_service";

	public boolean getCloudServiceCurrentOrder(int requestId, DeviceChannel deviceChannel, final PlatformResultHandler handler) {
		boolean result = true;
		if (deviceChannel == null) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			result = false;
			return result;
		}
		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			result = false;
			return result;
		}
		// The list request takes a list of channels, so the single channel is wrapped in a
		// one-element list.
		List<DeviceChannel> list = new ArrayList<DeviceChannel>();
		list.add(deviceChannel);

		Request request = new Request(SERVER_PAY);
		request.setHttpBody(new JsonBody(new DeviceOrderCloudListRequest(requestId, list, 0L, 0L, 1, 1)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<DeviceOrderCloudListResponse> responses = data.getBodyAsList(DeviceOrderCloudListResponse.class);
						List<HistoryCloudOrder> oderList = new ArrayList<HistoryCloudOrder>();
						for (DeviceOrderCloudListResponse response : responses) {
							HistoryCloudOrder order = new HistoryCloudOrder();
							order.orderId = response.order_id;
							order.deviceId = response.device_id;
							order.channel = response.chan_no;
							order.cloudService = new CloudService(response.service_id, response.service_name);
							order.serviceTime = response.time_len;
							order.price = new Price(response.total_fee, Currency.getCurrency(response.currency));
							order.payment = PaymentMethod.getPaymentMethod(response.payment_methods);
							order.paymentState = PaymentState.getPaymentType(response.state);
							order.startTime = response.start_time;
							order.expireTime = response.expire_time;
							oderList.add(order);
						}
						// An empty order list is still a success, reported with a null order. Only
						// the first order is ever reported, even if the server returns several.
						if (oderList.size() == 0) {
							handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, null));
						} else {
							handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, oderList.get(0)));
						}
					}
				} else {
					// Session error state is updated before the handler check, so it happens even
					// when no handler was passed.
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetCloudServiceCurrentOrderResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				// Transport failures go to the shared helper together with the original request
				// and this handler instance, so the helper works on the same request.
				Session.handlePortsUnreachException(request, new GetCloudServiceCurrentOrderResult(requestId), handler, this, e);
			}
		});
		return result;
	}

	public boolean getCloudServiceUpdatePrice(int requestId, HistoryCloudOrder currentOrder,
			CloudService newService, Country country, final PlatformResultHandler handler) {
		boolean result = false;
		if ((currentOrder == null) || (country == null)) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		// With no new service given, the quote is for the service of the current order.
		if (newService == null) {
			newService = currentOrder.getCloudService();
		}

		Request request = new Request(SERVER_PAY);
		request.setHttpBody(new JsonBody(new DeviceGetUpdateCloudInfoRequest(requestId, currentOrder, newService, country)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						DeviceGetUpdateCloudInfoResponse response = data.getBody(DeviceGetUpdateCloudInfoResponse.class);
						Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
						handler.onSuccess(new GetCloudServiceUpdatePriceResult(requestId, price));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetCloudServiceUpdatePriceResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCloudServiceUpdatePriceResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean getCloudServiceRenewPrice(int requestId, HistoryCloudOrder currentOrder,
			int days, Country country, final PlatformResultHandler handler) {
		boolean result = false;
		// A renewal needs at least one day. Zero or negative days are rejected before any request
		// is made.
		if ((currentOrder == null) || (days <= 0) || (country == null)) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER_PAY);
		request.setHttpBody(new JsonBody(new DeviceRenewCloudServicesRequest(requestId, currentOrder, days, country)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						DeviceRenewCloudServicesResponse response = data.getBody(DeviceRenewCloudServicesResponse.class);
						Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
						handler.onSuccess(new GetCloudServiceRenewPriceResult(requestId, price));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetCloudServiceRenewPriceResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCloudServiceRenewPriceResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean createCloudServiceOrder(int requestId, DeviceChannel deviceChannel,
			HistoryCloudOrder pOrder, CloudService service, int days, Country country,
			final PlatformResultHandler handler) {
		boolean result = false;
		// Unlike renewal, zero days is accepted here and only negative days are rejected. pOrder
		// is not checked and may be null.
		if ((deviceChannel == null) || (service == null) || (days < 0) || (country == null)) {
			if (handler != null)
				handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER_PAY);
		// pOrder is passed through as is, including when it is null.
		request.setHttpBody(new JsonBody(new DeviceOrderCloudAddRequest(requestId, deviceChannel, pOrder, service, days, country)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// The payment fields are copied one by one from the response into a new
						// PaymentInfo. Nothing else from the response reaches the handler.
						DeviceOrderCloudAddResponse response = data.getBody(DeviceOrderCloudAddResponse.class);
						PaymentInfo paymenInfo = new PaymentInfo();
						paymenInfo.setPartner(response.partner);
						paymenInfo.setOrderId(response.order_id);
						paymenInfo.setSubject(response.subject);
						paymenInfo.setSellerId(response.seller_id);
						paymenInfo.setTotalFee(response.total_fee);
						paymenInfo.setDetails(response.details);
						paymenInfo.setPayTimeout(response.it_b_pay);
						paymenInfo.setShowUrl(response.show_url);
						paymenInfo.setNotifyUrl(response.notify_url);
						paymenInfo.setExterToken(response.exter_token);
						handler.onSuccess(new CreateCloudServiceOrderResult(requestId, paymenInfo));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new CreateCloudServiceOrderResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new CreateCloudServiceOrderResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean getCloudServiceConversionPrice(int requestId, Price price,
			Currency toCurrency, final PlatformResultHandler handler) {
		boolean result = false;
		if ((price == null) || (toCurrency == null)) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		// When the currencies already match, no request is made. The handler gets the same Price
		// object back synchronously, before this method returns true. Callers must not assume the
		// callback always comes later. The comparison is by reference, so it depends on Currency
		// values being shared instances.
		if (price.getCurrency() == toCurrency) {
			if (handler != null) {
				handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, price));
			}
		} else {
			Request request = new Request(SERVER_PAY);
			// The amount is sent as a double. Any precision beyond what a double holds is lost in
			// the request body.
			request.setHttpBody(new JsonBody(new GetSwapPriceRequest(requestId, price.getMoney().doubleValue(), price
					.getCurrency().getName(), toCurrency.getName())));
			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
			asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
				protected void onSuccess(BaseResponse data, Response res) {
					if (data.code == 0) {
						if (handler != null) {
							GetSwapPriceResponse response = data.getBody(GetSwapPriceResponse.class);
							Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
							handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, price));
						}
					} else {
						catchSessionErrorState(data.code);
						if (handler != null)
							handler.onCommandExecFailure(new GetCloudServiceConversionPriceResult(requestId), data.code);
					}
				}

				protected void onFailure(HttpException e, Response res) {
					Session.handlePortsUnreachException(request, new GetCloudServiceConversionPriceResult(requestId), handler, this, e);
				}
			});
		}
		result = true;
		return result;
	}

	/**
	 * This call is static and needs no login, so it neither checks the session nor updates session
	 * error state on failure. A page or page size of zero passes the check. Only negative values
	 * are rejected.
	 */
	public static boolean getCountryCodes(int requestId, int page, int pageSize,
			final PlatformResultHandler handler) {
		boolean result = false;
		if ((page < 0) || (pageSize < 0)) {
			if (handler != null)
				handler.onOtherFailure(new GetCountryCodesResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetCountryCodesRequest(requestId, page, pageSize)));
		HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
		asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<GetCountryCodesResponse> response = data.getBodyAsList(GetCountryCodesResponse.class);
						List<CountryCode> countryCodeList = new ArrayList<CountryCode>();
						for (GetCountryCodesResponse entity : response) {
							CountryCode code = new CountryCode(entity.country_code, entity.phone_code,
									entity.phone_code_lan, entity.is_check == 1);
							countryCodeList.add(code);
							// Every entry flagged with is_check == 1 overwrites the stored
							// "country" preference. If the server flags more than one, the last
							// one wins. commit() writes synchronously on the callback thread.
							if (entity.is_check == 1) {
								SharedPreferences sp = Velravik.getContext().getSharedPreferences("Velravik_Session",
										0);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("country", entity.country_code);
								editor.commit();
							}
						}
						handler.onSuccess(new GetCountryCodesResult(requestId, countryCodeList));
					}
				} else if (handler != null)
					handler.onCommandExecFailure(new GetCountryCodesResult(requestId), data.code);
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCountryCodesResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	/**
	 * This call never rejects anything up front and always returns true. It checks neither login
	 * nor parameters.
	 */
	public static boolean getCurrentCountryCodes(int requestId, final PlatformResultHandler handler) {
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetCurrentCountryCodesRequest(requestId)));
		HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
		asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<GetCurrentCountryCodesResponse> response = data.getBodyAsList(GetCurrentCountryCodesResponse.class);
						// code stays null when the response list is empty. The handler then gets a
						// success result with a null country code.
						CountryCode code = null;
						// only the first entry is used
						for (GetCurrentCountryCodesResponse entity : response) {
							code = new CountryCode(entity.country_code, entity.phone_code, entity.phone_code_lan, true);
							// The chosen country is saved under the same "Velravik_Session"
							// preference key that getCountryCodes uses. Whichever call completes
							// last sets the stored value.
							SharedPreferences sp = Velravik.getContext().getSharedPreferences("Velravik_Session", 0);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("country", entity.country_code);
							editor.commit();
							break;
						}
						handler.onSuccess(new GetCurrentCountryCodesResult(requestId, code));
					}
				} else if (handler != null)
					handler.onCommandExecFailure(new GetCurrentCountryCodesResult(requestId), data.code);
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCurrentCountryCodesResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean getSecurity(int requestId, final PlatformResultHandler handler) {
		boolean result = false;
		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetSecurityResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SecurityGetRequest(requestId)));
		HttpAsyncExecutor exec = HttpAsyncExecutor.newInstance();
		exec.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					// Only the first entry of the response list is used for the security type and
					// body. Parsing happens before the handler check, so it runs even without a
					// handler.
					List<SecurityGetResponse> responses = data.getBodyAsList(SecurityGetResponse.class);
					SecurityGetResponse resp = (SecurityGetResponse) responses.get(0);
					if (handler != null)
						handler.onSuccess(new GetSecurityResult(requestId, SecurityType.getSecurityType(resp.security_type),
								resp.security_body));
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetSecurityResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetSecurityResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean setSecurity(int requestId, SecurityType type, String body, final PlatformResultHandler handler) {
		boolean result = false;
		// Both a type and a body are required. An empty body string is not rejected here.
		if ((type == null) || (body == null)) {
			if (handler != null)
				handler.onOtherFailure(new SetSecurityResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		// The login check comes after the parameter check throughout this class. A call with bad
		// parameters while logged out therefore reports ParameterException, not LoginStatusError.
		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new SetSecurityResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SecuritySetRequest(requestId, type, body)));
		HttpAsyncExecutor exec = HttpAsyncExecutor.newInstance();
		exec.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetSecurityResult(requestId));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new SetSecurityResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new SetSecurityResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}
}
