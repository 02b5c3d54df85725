// Local stand-ins for the AWS services the app uses, on loopback: DynamoDB (dynalite, in memory)
// with the images table created from src/main/resources/all-images-table.json, and S3 (s3rver, in
// a temp folder) with one bucket. Clients sign with the key S3RVER / S3RVER.
//   node local-aws.js [dynamoPort] [s3Port] [bucket]      (defaults 4567 4568 photoeditor; 0 = any free port)
// Prints "dynamodb=http://127.0.0.1:N s3=http://127.0.0.1:M bucket=B" once both are ready.
// Stops on Ctrl-C or SIGTERM, and when its standard input ends if started with --exit-with-stdin.
const fs = require('fs');
const os = require('os');
const path = require('path');
const http = require('http');
const dynalite = require('dynalite');
const S3rver = require('s3rver');

const args = process.argv.slice(2).filter(a => a !== '--exit-with-stdin');
const dynamoPort = Number(args[0] || 4567);
const s3Port = Number(args[1] || 4568);
const bucket = args[2] || 'photoeditor';
const host = '127.0.0.1';
const dir = fs.mkdtempSync(path.join(os.tmpdir(), 's3rver-'));

function createTable(port) {
  const body = fs.readFileSync(path.join(__dirname, 'src/main/resources/all-images-table.json'));
  return new Promise((resolve, reject) => {
    const req = http.request({
      host, port, method: 'POST', path: '/',
      headers: {
        'Content-Type': 'application/x-amz-json-1.0',
        'X-Amz-Target': 'DynamoDB_20120810.CreateTable',
        'Authorization': 'AWS4-HMAC-SHA256 Credential=S3RVER/20200101/us-east-1/dynamodb/aws4_request, SignedHeaders=host, Signature=0',
        'X-Amz-Date': '20200101T000000Z',
      },
    }, res => {
      let text = '';
      res.on('data', d => text += d);
      res.on('end', () => res.statusCode === 200 ? resolve() : reject(new Error(text)));
    });
    req.on('error', reject);
    req.end(body);
  });
}

async function main() {
  const ddb = dynalite({ createTableMs: 0 });
  await new Promise(resolve => ddb.listen(dynamoPort, host, resolve));
  await createTable(ddb.address().port);
  const s3 = new S3rver({
    address: host, port: s3Port, silent: true, directory: dir,
    allowMismatchedSignatures: true, configureBuckets: [{ name: bucket }],
  });
  const s3Address = await s3.run();
  const stop = () => {
    fs.rmSync(dir, { recursive: true, force: true });
    process.exit(0);
  };
  process.on('SIGINT', stop);
  process.on('SIGTERM', stop);
  if (process.argv.includes('--exit-with-stdin')) {
    process.stdin.on('end', stop).resume();
  }
  console.log(`dynamodb=http://${host}:${ddb.address().port} s3=http://${host}:${s3Address.port} bucket=${bucket}`);
}

main().catch(e => {
  console.error(e);
  fs.rmSync(dir, { recursive: true, force: true });
  process.exit(1);
});
